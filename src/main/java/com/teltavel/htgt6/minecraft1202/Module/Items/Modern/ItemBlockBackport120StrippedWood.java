/*
 * Item form of a block with four subtypes: the damage value's low two bits give both the placed
 * metadata and the name suffix, so damage 6 places meta 2 and is named with ".2" appended to the
 * block's name.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

public final class ItemBlockBackport120StrippedWood extends ItemBlock {

    public ItemBlockBackport120StrippedWood(Block block) {
        super(block);
        // Subtypes on and no durability, so the damage value acts as a variant rather than wear.
        func_77627_a(true);
        func_77656_e(0);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage & 0x3;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return field_150939_a.func_149739_a() + "." + (stack.func_77960_j() & 0x3);
    }
}
