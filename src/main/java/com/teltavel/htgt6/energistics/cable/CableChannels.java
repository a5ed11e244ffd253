package com.teltavel.htgt6.energistics.cable;

import appeng.api.networking.IGridNode;
import appeng.items.parts.ItemMultiPart;

import net.minecraft.item.Item;

/** Keeps the cable capacity independent from AE2's native channel limit. */
public final class CableChannels {
    private CableChannels() {}

    /**
     * Returns the high capacity cable's own channel count when the node belongs to one; any other
     * machine keeps AE2's native capacity unchanged.
     */
    public static int capacity(int nativeCapacity, IGridNode node) {
        Object machine = node.getMachine();
        return machine instanceof PartHighCapacityCable
                ? ((PartHighCapacityCable) machine).capacity()
                : nativeCapacity;
    }

    /**
     * High capacity cables use their colour ordinal as variant; every other
     * part item keeps AE2's own variant.
     */
    public static int variant(Item item, int damage) {
        if (item instanceof ItemHighCapacityCable) {
            return ItemHighCapacityCable.color(damage).ordinal();
        }
        // Any item that is not a high capacity cable must be an ItemMultiPart, or this cast
        // throws.
        return ((ItemMultiPart) (Object) item).variantOf(damage);
    }
}
