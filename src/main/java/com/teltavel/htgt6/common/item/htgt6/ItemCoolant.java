/*
 * A plain item made once per variant string, which is appended to both the dotted htgt6.coolant_
 * name and the htgt6:coolant_ resource string.
 */
package com.teltavel.htgt6.common.item.htgt6;

import com.teltavel.htgt6.common.handler.ModTab;

import net.minecraft.item.Item;

public final class ItemCoolant extends Item {
    public ItemCoolant(String variant) {
        func_77655_b("htgt6.coolant_" + variant);
        func_111206_d("htgt6:coolant_" + variant);
        func_77637_a(ModTab.INSTANCE);
        func_77625_d(64);
    }
}
