package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/** Tipped arrow: the stack's damage is the potion value whose effects the arrow carries. */
public final class ItemTippedArrow extends Item {
    public ItemTippedArrow() {
        func_77627_a(true);
        func_77656_e(0);
        func_77655_b("tipped_arrow");
        func_111206_d("htgt6:combat_update/tipped_arrow");
        func_77637_a(CreativeTabs.field_78037_j);
    }

}
