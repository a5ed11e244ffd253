/*
 * Hoe item whose numbers all come from the Item.ToolMaterial passed to the constructor and kept in
 * field_77843_a. Repair matching, func_77619_b, the harvest level and the fast dig speed each read
 * that material, so instances built with different materials differ only there. getDigSpeed gives
 * the material speed for a fixed set of blocks, one material and anything whose harvest tool is
 * "hoe", and 1.0F for everything else. The two func_77972_a callbacks charge 1 point for a
 * qualifying block and 2 for an entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;

import java.util.Collections;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemNetheriteHoe116 extends ItemHoe {
    public ItemNetheriteHoe116(Item.ToolMaterial material) {
        super(material);
    }

    /**
     * Return whether this item is repairable in an anvil.
     */
    public boolean func_82789_a(ItemStack tool, ItemStack material) {
        ItemStack repairMaterial = this.field_77843_a.getRepairItemStack();
        // The material stack matches when both its func_77973_b and func_77960_j equal those of
        // the tool material's repair stack; otherwise the superclass decides. Because && binds
        // tighter than ||, a null material or null repair stack simply falls through to super.
        return material != null && repairMaterial != null && material.func_77973_b() == repairMaterial.func_77973_b() && material.func_77960_j() == repairMaterial.func_77960_j() || super.func_82789_a(tool, material);
    }

    public int func_77619_b() {
        return this.field_77843_a.func_77995_e();
    }

    /**
     * Static, so it needs no instance: any non-empty stack of any ItemHoe, not only this class,
     * accepts exactly the three listed Enchantment constants; a null stack, a size of zero or
     * less, or another item type gives false.
     */
    public static boolean allowsEnchantment(ItemStack stack, Enchantment enchantment) {
        return stack != null && stack.field_77994_a > 0 && stack.func_77973_b() instanceof ItemHoe && (enchantment == Enchantment.field_77349_p || enchantment == Enchantment.field_77348_q || enchantment == Enchantment.field_77346_s);
    }

    public Set<String> getToolClasses(ItemStack stack) {
        return Collections.singleton("hoe");
    }

    public int getHarvestLevel(ItemStack stack, String toolClass) {
        // Any other tool class, including null, yields -1 because "hoe".equals(null) is false.
        return "hoe".equals(toolClass) ? this.field_77843_a.func_77996_d() : -1;
    }

    public float getDigSpeed(ItemStack stack, Block block, int metadata) {
        // A block must fail all six checks to get 1.0F, for example one of another material whose
        // harvest tool for this metadata is not "hoe"; matching any single check returns the
        // material speed.
        if (block.func_149688_o() != Material.field_151584_j
                && block != Blocks.field_150407_cf
                && block != Blocks.field_150360_v
                && block != BountifulContent.sponge
                && block != FrostburnContent.netherWartBlock
                && !"hoe".equals(block.getHarvestTool(metadata))) {
            return 1.0F;
        }
        return this.field_77843_a.func_77998_b();
    }

    public boolean func_150894_a(ItemStack stack, World world, Block block, int x, int y, int z, EntityLivingBase miner) {
        // Damage is charged only when world.field_72995_K is false and the block's func_149712_f
        // value is not exactly 0.0F, so zero-value blocks cost nothing; true is returned either
        // way.
        if (!world.field_72995_K && block.func_149712_f(world, x, y, z) != 0.0F) {
            stack.func_77972_a(1, miner);
        }
        return true;
    }

    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
        // Hits cost 2 points with no world-side check, twice the block cost.
        stack.func_77972_a(2, attacker);
        return true;
    }
}
