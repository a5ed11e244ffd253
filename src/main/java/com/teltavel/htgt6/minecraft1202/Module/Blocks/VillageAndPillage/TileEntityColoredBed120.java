package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.tileentity.TileEntity;

/** Marks a coloured bed so villages can find it. */
public final class TileEntityColoredBed120 extends TileEntity {
    @Override public boolean canUpdate() { return false; }
}
