package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Neighbour changes of a two-block door: a half whose partner is gone breaks, and redstone power
 * on either half opens the door (bit 2 of the upper half remembers the power).
 */
public final class DoorPower120 {
    /** Always handles the change itself and returns true. */
    public static boolean neighbor(BlockBackport120Door door, World world, int x, int y, int z, Block changed) {
        int meta = world.func_72805_g(x, y, z);
        boolean upper = (meta & 8) != 0;
        int lowerY = upper ? y - 1 : y;
        if (world.func_147439_a(x, upper ? y - 1 : y + 1, z) != door) {
            if (!upper) door.func_149697_b(world, x, y, z, meta, 0);
            world.func_147468_f(x, y, z);
            return true;
        }
        if (world.field_72995_K) return true;
        boolean powered = world.func_72864_z(x, lowerY, z) || world.func_72864_z(x, lowerY + 1, z);
        int upperMeta = world.func_72805_g(x, lowerY + 1, z);
        if (((upperMeta & 2) != 0) != powered) {
            world.func_72921_c(x, lowerY + 1, z, powered ? upperMeta | 2 : upperMeta & ~2, 2);
            door.func_150014_a(world, x, lowerY, z, powered);
        }
        return true;
    }

    private DoorPower120() {
    }
}
