/*
 * A plain item whose constructor gives it a fixed name string, the shared mod tab, a count of 64
 * and a resource string under htgt6 schematics.
 */
package com.teltavel.htgt6.common.item.galaxy.schemas;

import com.teltavel.htgt6.common.handler.ModTab;

import net.minecraft.item.Item;

public class RocketSchema1 extends Item {

    public RocketSchema1() {
        func_77655_b("RocketSchema1");
        func_77637_a(ModTab.INSTANCE);
        func_77625_d(64);
        func_111206_d("htgt6:schematics/rocket");
    }
}
