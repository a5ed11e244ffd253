/*
 * Reads the local player's Swift Sneak level through SwiftSneak119 and returns the multiplier it
 * maps that level to.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SwiftSneak119;

import net.minecraft.client.Minecraft;

public final class SwiftSneakInput119 {
    public static double multiplier() { return SwiftSneak119.multiplier(SwiftSneak119.level(Minecraft.func_71410_x().field_71439_g)); }
    private SwiftSneakInput119() {}
}
