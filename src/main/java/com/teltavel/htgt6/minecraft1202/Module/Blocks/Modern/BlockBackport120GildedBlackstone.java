/*
 * Defines a stone-like block whose drop is chosen in two steps that share one field: the quantity
 * call rolls the chance and stores it, and the item call then reads it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/** Gilded blackstone: one break in ten gives two to five gold nuggets instead of itself. */
public final class BlockBackport120GildedBlackstone extends Block {
    public BlockBackport120GildedBlackstone() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.gilded_blackstone");
        func_149658_d("htgt6:1_20_backport/gilded_blackstone");
        func_149711_c(1.5F);
        func_149752_b(6.0F);
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    /**
     * Written by each quantity roll and read by the next item lookup. It is one value for every
     * placed block of this type, so for a single break the two calls must run back to back.
     */
    private boolean nuggets;

    @Override
    public int func_149745_a(Random random) {
        nuggets = random.nextInt(10) == 0;
        // nextInt(4) gives 0 to 3, so a nugget break yields 2 to 5; for example, a roll of 3 gives
        // 5 nuggets.
        return nuggets ? 2 + random.nextInt(4) : 1;
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        return nuggets ? Items.field_151074_bl : Item.func_150898_a(this);
    }
}
