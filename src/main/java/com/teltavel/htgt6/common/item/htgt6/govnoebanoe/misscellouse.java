/*
 * Creates the two lapotron items and registers them under the HTGT6 mod id, each with an htgt6:
 * texture and the mod's creative tab; register() must run before the fields are read.
 */
package com.teltavel.htgt6.common.item.htgt6.govnoebanoe;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;

/** Loose intermediate items: raw and ground lapotron. Fields stay null until register() runs. */
public final class misscellouse {
    public static Item itemRawLapatron, itemDustLapatron;

    private misscellouse() {}

    public static void register() {
        // A second call returns here once itemRawLapatron is set, so the same names are not handed
        // to GameRegistry twice.
        if (itemRawLapatron != null) return;
        itemRawLapatron = item("itemRawLapatron");
        itemDustLapatron = item("itemDustLapatron");
    }

    private static Item item(String name) {
        Item item = new Item().func_77655_b(name).func_111206_d("htgt6:" + name).func_77637_a(ModTab.INSTANCE);
        GameRegistry.registerItem(item, name, "HTGT6");
        return item;
    }
}
