package com.teltavel.htgt6.energistics.cable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.api.util.AEColor;
import java.util.List;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** A grid node's capacity comes from the 128/256-channel cable placed on it; other machines keep AE2's own. */
class CableChannelsTest {
    private static IGridNode node(Object machine) {
        return new IGridNode() {
            public List<IGridConnection> getConnections() { return List.of(); }
            public Object getMachine() { return machine; }
        };
    }

    @Test
    void highCapacityCablesCarryTheirOwnChannelsAndColours() {
        for (int channels : new int[] {128, 256}) {
            ItemHighCapacityCable item = new ItemHighCapacityCable(channels);
            Object part = item.createPartFromItemStack(new ItemStack(item, 1, AEColor.Red.ordinal()));
            assertEquals(channels, CableChannels.capacity(32, node(part)));
            assertEquals(AEColor.Red.ordinal(), CableChannels.variant(item, AEColor.Red.ordinal()));
            assertEquals(AEColor.Transparent.ordinal(), CableChannels.variant(item, 999));
        }
        assertEquals(32, CableChannels.capacity(32, node("an interface")));
    }
}
