/*
 * Block item for sixteen colour variants that keeps only the low four bits of damage, both for
 * placement and for the name; damage 18 gives 2. The name joins the TERRACOTTA_COLORS entry with
 * "_concrete_powder" or "_concrete", depending on whether the block's own name contains "powder".
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

public final class ItemBlockBackport120Colored extends ItemBlock {
    public ItemBlockBackport120Colored(Block block) {
        super(block);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage & 15;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return "tile.backport_1_20." + Backport120Content.TERRACOTTA_COLORS[stack.func_77960_j() & 15] + (field_150939_a.func_149739_a().contains("powder") ? "_concrete_powder" : "_concrete");
    }
}
