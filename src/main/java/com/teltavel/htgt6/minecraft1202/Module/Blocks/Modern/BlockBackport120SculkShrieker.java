/*
 * Splits shrieking between the block and its tile entity. receiveVibration filters by the
 * responsible entity and asks the tile to queue the delay; if the tile accepts, it schedules a
 * block tick after that same delay. The tick handler asks the tile to shriek and plays the sound
 * only when the tile agrees. tile(...) is the lookup both paths share.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Sculk shrieker: a vibration caused by a player makes it shriek after the travel delay. */
public final class BlockBackport120SculkShrieker extends BlockBackport120Sculk {
    public BlockBackport120SculkShrieker() {
        super("sculk_shrieker", 3.0F, 5);
        // Half-height bounds, with the top at 0.5.
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityBackport120SculkShrieker(); }

    /** Only vibrations a player is responsible for count; returns whether one was queued. */
    public boolean receiveVibration(World world, int x, int y, int z, int delay, Entity responsible) {
        if (!(responsible instanceof EntityPlayer)) return false;
        TileEntityBackport120SculkShrieker tile = tile(world, x, y, z);
        // A missing tile or a refused queue returns false before anything is scheduled, so no tick
        // is set without queued state.
        if (tile == null || !tile.queue(delay)) return false;
        world.func_147464_a(x, y, z, this, delay);
        return true;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        TileEntityBackport120SculkShrieker tile = tile(world, x, y, z);
        // The sound plays at the block centre with volume 2 and pitch 1.
        if (tile != null && tile.shriek()) world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.sculk_shrieker.shriek", 2.0F, 1.0F);
    }

    public static TileEntityBackport120SculkShrieker tile(IBlockAccess world, int x, int y, int z) {
        TileEntity t = world.func_147438_o(x, y, z);
        return t instanceof TileEntityBackport120SculkShrieker ? (TileEntityBackport120SculkShrieker) t : null;
    }
}
