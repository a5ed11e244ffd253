package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/** One pottery sherd; the name is both its unlocalised key and its texture. */
public final class ItemBackport120PotterySherd extends Item {
    public final String name;

    public ItemBackport120PotterySherd(String name) {
        this.name = name;
        func_77655_b("backport_1_20." + name);
        func_111206_d("htgt6:1_20_backport/" + name);
        func_77637_a(CreativeTabs.field_78035_l);
    }
}
