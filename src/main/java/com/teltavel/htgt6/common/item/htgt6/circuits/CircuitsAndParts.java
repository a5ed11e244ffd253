/*
 * Holds the six SMD part and epoxy circuit board items as static fields that register() fills in
 * one pass, each from CP2.item with the field's own name, so code must call register() before
 * reading them.
 */
package com.teltavel.htgt6.common.item.htgt6.circuits;

import net.minecraft.item.Item;

/** SMD parts and the raw epoxy circuit board. Fields stay null until register() runs. */
public final class CircuitsAndParts {
    public static Item itemSMDdiode, itemSMDCapacitor, itemSMDTransistor, itemSMDResistor, itemSMDInductiveCoil, itemEpoxidCircBoard;

    private CircuitsAndParts() {}

    public static void register() {
        // The first field acts as the done marker: once itemSMDdiode holds a value, later calls
        // return here without building the items again.
        if (itemSMDdiode != null) return;
        itemSMDdiode = CP2.item("itemSMDdiode");
        itemSMDCapacitor = CP2.item("itemSMDCapacitor");
        itemSMDTransistor = CP2.item("itemSMDTransistor");
        itemSMDResistor = CP2.item("itemSMDResistor");
        itemSMDInductiveCoil = CP2.item("itemSMDInductiveCoil");
        itemEpoxidCircBoard = CP2.item("itemEpoxidCircBoard");
    }
}
