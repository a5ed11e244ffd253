/*
 * Probe compares registry lookups by name with the static fields of the gap content. It then
 * checks the smooth sandstone stairs recipe against a full shape and an incomplete one.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the 1.13-1.15 gap content (smooth stone, concrete, flowers, blue ice, honey) is registered with its recipes. */
class EtFVanillaGapContent120Test {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(EtFVanillaGapContent120.smoothStone, block("backport_1_20_smooth_stone"));
            assertSame(EtFVanillaGapContent120.concrete, block("backport_1_20_concrete"));
            assertSame(EtFVanillaGapContent120.witherRose, block("backport_1_20_wither_rose"));
            assertSame(EtFVanillaGapContent120.honeyBlock, block("backport_1_20_honey_block"));
            assertSame(Backport120Content.blueIce, block("backport_1_20_blue_ice"));
            assertSame(EtFVanillaGapContent120.honeyBottle, item("backport_1_20_honey_bottle"));
            net.minecraft.block.Block s = EtFVanillaGapContent120.smoothSandstone;
            // Read as three rows of three cells, the arguments form a stair triangle: the left
            // column is filled and the bottom row is full. Six blocks give four stairs.
            ItemStack stairs = craft(s, null, null, s, s, null, s, s, s);
            assertSame(Item.func_150898_a(EtFVanillaGapContent120.smoothSandstoneStairs), stairs.func_77973_b());
            assertEquals(4, stairs.field_77994_a);
            // Leaving out the bottom-right cell breaks the shape, so no recipe matches and craft
            // returns null.
            assertNull(craft(s, null, null, s, s, null, s, s, null));
        }
    }
}
