/*
 * Backs a hoe's tool behaviour with static helpers that each take the hoe and read its tool
 * material through material. effective decides which blocks the hoe works on, and speed and level
 * turn that material into dig speed and harvest level for the hoe class. repair, enchantability,
 * destroy and hit give the material-based anvil check, enchantability and durability costs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;

import java.util.Collections;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

public final class HoeMining116 {
    public static Item.ToolMaterial material(ItemHoe hoe) {
        // Item.ToolMaterial.valueOf throws IllegalArgumentException when the name is not an enum
        // constant, and every material-based helper below calls this.
        return Item.ToolMaterial.valueOf(hoe.func_77842_f());
    }

    public static boolean effective(Block block, int meta) {
        // Modded blocks can opt in by reporting "hoe" as their harvest tool for this metadata, in
        // addition to one material and four fixed blocks.
        return block.func_149688_o() == Material.field_151584_j || block == Blocks.field_150407_cf || block == Blocks.field_150360_v || block == BountifulContent.sponge || block == FrostburnContent.netherWartBlock || "hoe".equals(block.getHarvestTool(meta));
    }

    public static float speed(ItemHoe hoe, ItemStack stack, Block block, int meta) {
        // Blocks the hoe is not effective on get 1.0F.
        return effective(block, meta) ? material(hoe).func_77998_b() : 1.0F;
    }

    public static Set<String> classes(ItemHoe hoe, ItemStack stack) {
        return Collections.singleton("hoe");
    }

    public static int level(ItemHoe hoe, ItemStack stack, String type) {
        // Any other class, including a null type, gives -1.
        return "hoe".equals(type) ? material(hoe).func_77996_d() : -1;
    }

    public static boolean repair(ItemHoe hoe, ItemStack tool, ItemStack ingredient) {
        if (ingredient == null) {
            return false;
        }
        Item.ToolMaterial material = material(hoe);
        // Wooden hoes also accept any "plankWood" ore-dictionary entry, checked before the
        // material's own repair item.
        if (material == Item.ToolMaterial.WOOD) {
            for (ItemStack wood : OreDictionary.getOres("plankWood")) {
                if (OreDictionary.itemMatches(wood, ingredient, false)) {
                    return true;
                }
            }
        }
        ItemStack repair = material.getRepairItemStack();
        // A material with no repair stack never matches.
        return repair != null && OreDictionary.itemMatches(repair, ingredient, false);
    }

    public static int enchantability(ItemHoe hoe) {
        return material(hoe).func_77995_e();
    }

    public static boolean destroy(ItemHoe hoe, ItemStack stack, World w, Block block, int x, int y, int z, EntityLivingBase miner) {
        // Server side only, and blocks that break instantly cost no durability.
        if (!w.field_72995_K && block.func_149712_f(w, x, y, z) != 0.0F) {
            stack.func_77972_a(1, miner);
        }
        return true;
    }

    public static boolean hit(ItemHoe hoe, ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
        if (!attacker.field_70170_p.field_72995_K) {
            // A hit costs 2 durability, a broken block costs 1.
            stack.func_77972_a(2, attacker);
        }
        return true;
    }

    private HoeMining116() {
    }
}
