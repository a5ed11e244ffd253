package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** Sculk vein: a thin layer on any of the six faces of its space; its tile keeps the face mask. */
public final class BlockBackport120SculkVein extends BlockBackport120Sculk {
    public BlockBackport120SculkVein() {
        super("sculk_vein", 0.2F, 1);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityBackport120SculkVein(); }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    /** True when the vein at x,y,z covers the given face (no tile means only the floor). */
    public static boolean attached(IBlockAccess world, int x, int y, int z, ForgeDirection face) {
        TileEntity t = world.func_147438_o(x, y, z);
        int mask = t instanceof TileEntityBackport120SculkVein ? ((TileEntityBackport120SculkVein) t).getFaces() : 1;
        return (mask & (1 << face.ordinal())) != 0;
    }
}
