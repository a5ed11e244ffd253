/*
 * Creates and registers the wafer and chip items of the integrated circuit chain. All of them are
 * built by one helper with the same mod tab and the "htgt6:" texture prefix.
 */
package com.teltavel.htgt6.common.item.htgt6.circuits;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;

/**
 * Integrated circuit chain: the blank wafer (itemWafer1), the engraved wafers and the chips cut
 * from them. Fields stay null until register() runs; recipe modules check them for null.
 */
public final class CP2 {
    public static Item itemWafer1;
    public static Item itemWaferLPIC, itemWaferPIC, itemWaferHPIC, itemWaferUHPIC, itemWaferNOR, itemWaferXNOR, itemWaferQbit,
        itemWaferCPU, itemWaferNCPU;
    public static Item itemLPIC, itemPIC, itemHPIC, itemUHPIC, itemNOR, itemXNOR, itemQbit, itemNCPU, itemRAM;

    private CP2() {}

    public static void register() {
        // itemWafer1 is set first, so a non-null value means register() already ran, and a second
        // call returns without creating new items.
        if (itemWafer1 != null) return;
        itemWafer1 = item("itemWafer1");
        itemWaferLPIC = item("itemWaferLPIC"); itemWaferPIC = item("itemWaferPIC"); itemWaferHPIC = item("itemWaferHPIC");
        itemWaferUHPIC = item("itemWaferUHPIC"); itemWaferNOR = item("itemWaferNOR"); itemWaferXNOR = item("itemWaferXNOR");
        itemWaferQbit = item("itemWaferQbit"); itemWaferCPU = item("itemWaferCPU"); itemWaferNCPU = item("itemWaferNCPU");
        itemLPIC = item("itemLPIC"); itemPIC = item("itemPIC"); itemHPIC = item("itemHPIC"); itemUHPIC = item("itemUHPIC");
        itemNOR = item("itemNOR"); itemXNOR = item("itemXNOR"); itemQbit = item("itemQbit"); itemNCPU = item("itemNCPU");
        itemRAM = item("itemRAM");
    }

    static Item item(String name) {
        // The unlocalized name and the texture both come from name; for example, "itemRAM" gets
        // the texture "htgt6:itemRAM".
        Item item = new Item().func_77655_b(name).func_111206_d("htgt6:" + name).func_77637_a(ModTab.INSTANCE);
        // Registered under the mod id "HTGT6", with name as the registry name.
        GameRegistry.registerItem(item, name, "HTGT6");
        return item;
    }
}
