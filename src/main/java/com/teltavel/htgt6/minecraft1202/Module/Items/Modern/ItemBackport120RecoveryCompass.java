/*
 * Compass item plus a shared target: setClientTarget stores {x, z, dimension} in clientTarget, or
 * null when valid is false. The array is replaced whole, never changed in place, and the field is
 * volatile, so a reader gets either a full target or null.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/** Points to the holder's last death position (the client reads the tracked position). */
public final class ItemBackport120RecoveryCompass extends Item {
    public static volatile int[] clientTarget; public static void setClientTarget(boolean valid, int x, int z, int dimension) { clientTarget = valid ? new int[] {x, z, dimension} : null; }
    public ItemBackport120RecoveryCompass() {
        func_77625_d(1);
        func_77655_b("backport_1_20.recovery_compass");
        func_111206_d("htgt6:1_20_backport/recovery_compass");
        func_77637_a(CreativeTabs.field_78040_i);
    }
}
