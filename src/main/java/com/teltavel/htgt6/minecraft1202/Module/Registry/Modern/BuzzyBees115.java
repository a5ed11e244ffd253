/*
 * Builds the beehive and the bee nest when the class loads, then registers both blocks, the
 * beehive tile entity and one crafting recipe, once per game through the registered flag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBeehive115;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBeehive115;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

/** Buzzy Bees (1.15): the beehive and the bee nest, their tile and the beehive recipe. */
public final class BuzzyBees115 {
    /**
     * The boolean picks the nest form: false for the crafted hive, true for the nest, which gets
     * no recipe here.
     */
    public static final Block beehive = new BlockBeehive115(false);
    public static final Block beeNest = new BlockBeehive115(true);
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        GameRegistry.registerBlock(beehive, "backport_1_20_beehive");
        GameRegistry.registerBlock(beeNest, "backport_1_20_bee_nest");
        GameRegistry.registerTileEntity(TileEntityBeehive115.class, "htgt6:backport_1_20_beehive");
        // Damage 32767 is the wildcard metadata, so any metadata of that block fills the P slots;
        // the honeycomb comes from EtFVanillaGapContent120's static field, built when that class
        // loads.
        GameRegistry.addRecipe(new ItemStack(beehive), "PPP", "HHH", "PPP",
                'P', new ItemStack(Blocks.field_150344_f, 1, 32767), 'H', EtFVanillaGapContent120.honeycomb);
    }

    private BuzzyBees115() {
    }
}
