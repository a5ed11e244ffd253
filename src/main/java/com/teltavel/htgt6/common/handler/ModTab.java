package com.teltavel.htgt6.common.handler;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/** The mod's creative tab. Its icon is the monitor item once ModItems has registered it. */
public final class ModTab extends CreativeTabs {
    public static final CreativeTabs INSTANCE = new ModTab();

    private ModTab() {
        super("htgt6");
    }

    @Override
    public Item func_78016_d() {
        return ModItems.itemMonitor;
    }
}
