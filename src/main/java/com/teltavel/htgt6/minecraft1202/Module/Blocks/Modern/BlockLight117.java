/*
 * An invisible, indestructible light source that reads its brightness from metadata and comes in a
 * dry and a waterlogged variant. setWaterlogged swaps one variant for the other while keeping the
 * metadata. Only the wet variant renders, through Technical117's render id in pass 1. Only
 * creative players can remove it, via ShapeWater116.remove.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Technical117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockLight117 extends Block implements IWaterloggedBlock150 {

    /**
     * Fixed for each instance; setWaterlogged switches between the two registered instances,
     * Technical117.light and Technical117.wetLight.
     */
    private final boolean wet;

    public BlockLight117(boolean wet) {
        super(Material.field_151579_a);
        this.wet = wet;
        this.func_149663_c("backport_1_20.light");
        this.func_149722_s();
        this.func_149752_b(6000000.0F);
        this.func_149713_g(0);
    }

    /** The light level is stored in the lower four metadata bits. */
    @Override
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        // The mask keeps the result within 0..15, so metadata 11 gives light level 11.
        return world.func_72805_g(x, y, z) & 15;
    }

    @Override
    public int func_149750_m() { return 15; }

    @Override
    public boolean func_149662_c() { return false; }

    @Override
    public boolean func_149686_d() { return false; }

    @Override
    public int func_149645_b() {
        // The dry variant returns -1, so the standard renderer draws nothing for it.
        return wet ? Technical117.renderId : -1;
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    @Override
    public boolean func_149678_a(int side, boolean transparent) { return false; }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_149701_w() { return 1; }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) { return wet && pass == 1; }

    @Override
    public boolean isAir(IBlockAccess world, int x, int y, int z) { return false; }

    @Override
    public int func_149745_a(Random random) { return 0; }

    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        // Checks the block at the position as well, so a query at a position holding some other
        // block gives false.
        return wet && world.func_147439_a(x, y, z) == this;
    }

    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean value) {
        // Works only on the server, only when the value actually changes, and only when this block
        // is at the position. It then places the other variant with the same metadata, so the
        // light level survives, using flag 3; it returns false whenever nothing changed.
        return !world.field_72995_K && value != wet && world.func_147439_a(x, y, z) == this
                && world.func_147465_d(x, y, z, value ? Technical117.wetLight : Technical117.light,
                        world.func_72805_g(x, y, z), 3);
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean willHarvest) {
        // Non-creative players can never remove it; for creative players the removal is handed to
        // ShapeWater116.remove with this variant's wet flag.
        return player.field_71075_bZ.field_75098_d && ShapeWater116.remove(world, x, y, z, wet);
    }
}
