package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** A block that can hold water in its own cell. Also added to vanilla walls and rails by the transformer. */
public interface IWaterloggedBlock150 {
    boolean isWaterlogged(IBlockAccess world, int x, int y, int z);

    /** Returns true when the state changed. */
    boolean setWaterlogged(World world, int x, int y, int z, boolean waterlogged);
}
