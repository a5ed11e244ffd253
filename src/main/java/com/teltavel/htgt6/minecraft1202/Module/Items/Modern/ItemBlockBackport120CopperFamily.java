/*
 * Block item that casts its block to BlockBackport120CopperFamily, so it can only wrap such
 * blocks; any other block makes the constructor throw. Placement keeps the low three bits of
 * damage, so 9 gives 1, while the name passes the full damage value to family.variantName.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CopperFamily;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

public final class ItemBlockBackport120CopperFamily extends ItemBlock {
    private final BlockBackport120CopperFamily family;

    public ItemBlockBackport120CopperFamily(Block block) {
        super(block);
        family = (BlockBackport120CopperFamily) block;
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage & 7;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return "tile.backport_1_20." + family.variantName(stack.func_77960_j());
    }
}
