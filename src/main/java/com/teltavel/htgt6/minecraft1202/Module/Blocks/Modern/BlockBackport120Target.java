/*
 * A block that acts as a weak redstone source whose power level is its metadata, 0 to 15. An
 * outside caller starts a pulse with hit, which stores the strength and schedules a tick after the
 * given duration. That tick, or the block being added, writes 0 again. Each write uses flag 3, so
 * neighbours re-read the power.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Target block that gives off the redstone power kept in its metadata until a
 * scheduled tick clears it again.
 */
public final class BlockBackport120Target extends BlockBackport120EtFGapSimple {

    public BlockBackport120Target() {
        super(Material.field_151577_b, "target", "target_side", "target_top",
            0.5f, 0.5f, Block.field_149779_h, "hoe", 0);
    }

    @Override
    public boolean func_149744_f() {
        return true;
    }

    @Override
    public boolean canConnectRedstone(IBlockAccess world, int x, int y, int z, int side) {
        // This is true for sides 0 to 5 and false only for -1.
        return side >= 0;
    }

    @Override
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        return world.func_72805_g(x, y, z) & 15;
    }

    @Override
    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) {
        // The block gives weak power only, so the block it touches is not strongly powered.
        return 0;
    }

    public void hit(World world, int x, int y, int z, int strength, int duration) {
        if (world.field_72995_K || strength < 1 || strength > 15 || world.func_147439_a(x, y, z) != this) return;
        // A target that is already powered ignores new hits, so it neither raises the level nor
        // lengthens the pulse.
        if ((world.func_72805_g(x, y, z) & 15) != 0) return;

        if (world.func_72921_c(x, y, z, strength, 3)) {
            // Example: a duration of 20 clears the power 20 ticks later.
            world.func_147464_a(x, y, z, this, duration);
        }
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        super.func_149726_b(world, x, y, z);
        // A newly added block carrying power has no tick scheduled to clear it, so it is cleared
        // here.
        if (!world.field_72995_K && (world.func_72805_g(x, y, z) & 15) != 0) {
            world.func_72921_c(x, y, z, 0, 3);
        }
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (!world.field_72995_K
            && world.func_147439_a(x, y, z) == this
            && (world.func_72805_g(x, y, z) & 15) != 0) {
            world.func_72921_c(x, y, z, 0, 3);
        }
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block oldBlock, int oldMetadata) {
        super.func_149749_a(world, x, y, z, oldBlock, oldMetadata);
        // Only a target that was giving power notifies its neighbours, so they drop the lost
        // signal.
        if ((oldMetadata & 15) != 0) {
            world.func_147459_d(x, y, z, this);
        }
    }
}
