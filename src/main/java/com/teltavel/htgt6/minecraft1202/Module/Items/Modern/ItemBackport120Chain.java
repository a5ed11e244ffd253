package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Chain;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemBlock;

/** The chain item; it places the chain block, which sets its axis from the clicked side. */
public final class ItemBackport120Chain extends ItemBlock {
    public ItemBackport120Chain(BlockBackport120Chain block) {
        super(block);
        func_77655_b("backport_1_20.chain");
        func_111206_d("htgt6:1_20_backport/chain");
        func_77637_a(CreativeTabs.field_78031_c);
    }
}
