/*
 * Charges a bare activator stack through the IC2-style charge call and the GT6 injection call,
 * then reads the stored EU back to check rounding, the transfer limit, the cap and negative
 * values.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import gregapi.data.TD;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The activator takes whole EU up to its transfer limit and its 15 T cap, from IC2 and from GT6 packets alike. */
class ShiftActivatorTest {
    private static final long CAP = 15_000_000_000_000L;

    @Test
    void chargingStopsAtTheLimitAndTheCap() {
        ShiftActivator activator = new ShiftActivator();
        ItemStack stack = new ItemStack(activator);
        // With the limit in force, an offer of 5,000,000 EU takes 2,097,152. The next call lifts
        // the limit and sets the last flag; it reports 1.0E13 but stores nothing, since the
        // reading afterwards is still 2,097,152.
        assertEquals(2_097_152D, activator.charge(stack, 5_000_000D, 1, false, false));
        assertEquals(1.0E13, activator.charge(stack, 1.0E13, 1, true, true));
        assertEquals(2_097_152L, activator.charge(stack));
        // An offer of 2.9 EU takes 2. Tier 0 takes nothing, and so does a stack of two.
        assertEquals(2D, activator.charge(stack, 2.9D, 1, false, false));
        assertEquals(0D, activator.charge(stack, 100D, 0, false, false));
        assertEquals(0D, activator.charge(new ItemStack(activator, 2), 100D, 1, false, false));

        activator.setEnergyStored(TD.Energy.EU, stack, CAP - 1000);
        // With the store 1000 EU below the cap, two 512 EU packets are taken. 2 x 512 = 1024
        // covers the 1000, and the store ends at exactly CAP.
        assertEquals(2L, activator.doEnergyInjection(TD.Energy.EU, stack, 512, 10, null, null, 0, 0, 0, true));
        assertEquals(CAP, activator.charge(stack));
        assertFalse(activator.canEnergyInjection(TD.Energy.EU, stack, 1));
        assertEquals(0D, activator.charge(stack, 100D, 1, true, false));
        // A negative stored value reads back as 0.
        activator.setEnergyStored(TD.Energy.EU, stack, -5);
        assertEquals(0L, activator.charge(stack));
        assertEquals(0L, activator.doEnergyInjection(TD.Energy.EU, stack, Long.MIN_VALUE, 1, null, null, 0, 0, 0, true));
    }
}
