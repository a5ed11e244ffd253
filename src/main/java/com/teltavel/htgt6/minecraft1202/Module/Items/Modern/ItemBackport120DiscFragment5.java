/*
 * Plain item with only its unlocalised name, texture path and creative tab; it has no behaviour of
 * its own.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/** Nine fragments craft music disc 5. */
public final class ItemBackport120DiscFragment5 extends Item {
    public ItemBackport120DiscFragment5() {
        func_77655_b("backport_1_20.disc_fragment_5");
        func_111206_d("htgt6:1_20_backport/disc_fragment_5");
        func_77637_a(CreativeTabs.field_78026_f);
    }
}
