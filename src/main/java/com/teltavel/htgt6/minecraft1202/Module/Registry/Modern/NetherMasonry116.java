/*
 * Creates chiseled and cracked nether bricks, a polished blackstone button and a pressure plate,
 * and registers them with their crafting and smelting recipes on the first register() call.
 * appendStonecutting() handles a lookup: for three specific input blocks at metadata 0 it appends
 * one result each to the caller's list. It skips any result that an equal stack already covers.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Button;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Simple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstonePressurePlate116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

public final class NetherMasonry116 {
    public static final Block chiseledNetherBricks = brick("chiseled_nether_bricks");
    public static final Block crackedNetherBricks = brick("cracked_nether_bricks");
    public static final BlockBackport120Button button = new BlockBackport120Button("polished_blackstone_button", "polished_blackstone", false);
    public static final BlockBlackstonePressurePlate116 pressurePlate = new BlockBlackstonePressurePlate116();
    private static boolean registered;

    /**
     * Both brick blocks share this setup and differ only in name.
     */
    private static Block brick(String name) {
        return new BlockBackport120Simple(Material.field_151576_e, name, 2.0F, 6.0F,
            BuildingSounds116.NETHER_BRICKS, "pickaxe", 0);
    }

    public static void register() {
        if (registered) return;
        GameRegistry.registerBlock(chiseledNetherBricks, "backport_1_20_chiseled_nether_bricks");
        GameRegistry.registerBlock(crackedNetherBricks, "backport_1_20_cracked_nether_bricks");
        GameRegistry.registerBlock(button, "backport_1_20_polished_blackstone_button");
        GameRegistry.registerBlock(pressurePlate, "backport_1_20_polished_blackstone_pressure_plate");
        // Two of the vanilla block field_150333_U at metadata 6, one above the other, make one
        // chiseled brick.
        GameRegistry.addRecipe(new ItemStack(chiseledNetherBricks), "S", "S",
            'S', new ItemStack(Blocks.field_150333_U, 1, 6));
        // Smelting the vanilla block field_150385_bj gives one cracked brick and 0.1 experience.
        GameRegistry.addSmelting(Blocks.field_150385_bj, new ItemStack(crackedNetherBricks), 0.1F);
        // A 2x2 of basalt makes four polished basalt.
        GameRegistry.addRecipe(new ItemStack(Backport120Content.polishedBasalt, 4), "BB", "BB",
            'B', EtFVanillaGapContent120.basalt);
        // One polished blackstone makes a button; two side by side make a pressure plate.
        GameRegistry.addShapelessRecipe(new ItemStack(button), EtFVanillaGapContent120.polishedBlackstone);
        GameRegistry.addRecipe(new ItemStack(pressurePlate), "BB",
            'B', EtFVanillaGapContent120.polishedBlackstone);
        registered = true;
    }

    public static void appendStonecutting(ItemStack input, List<ItemStack> out) {
        // Any metadata other than 0 yields nothing, so only the base variant of each input is cut.
        if (input == null || input.func_77960_j() != 0) return;
        Block block = Block.func_149634_a(input.func_77973_b());
        if (block == EtFVanillaGapContent120.basalt) add(out, new ItemStack(Backport120Content.polishedBasalt));
        if (block == Blocks.field_150385_bj) add(out, new ItemStack(chiseledNetherBricks));
        if (block == Blocks.field_150371_ca) add(out, new ItemStack(EtFVanillaGapContent120.quartzBricks));
    }

    // adds the stack unless an equal one is already listed
    private static void add(List<ItemStack> out, ItemStack stack) {
        // Linear scan, so every entry already in out must be non-null; the first match ends the
        // call without adding.
        for (ItemStack existing : out) if (existing.func_77969_a(stack)) return;
        out.add(stack);
    }

    private NetherMasonry116() {}
}
