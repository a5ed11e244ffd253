package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import net.minecraftforge.common.util.ForgeDirection;

/** A shulker box opens towards the side kept in metadata bits 0-2. */
public final class ShulkerBoxShape112 {
    public static ForgeDirection direction(int metadata) {
        ForgeDirection d = ForgeDirection.getOrientation(metadata & 7);
        return d == ForgeDirection.UNKNOWN ? ForgeDirection.UP : d;
    }

    private ShulkerBoxShape112() {
    }
}
