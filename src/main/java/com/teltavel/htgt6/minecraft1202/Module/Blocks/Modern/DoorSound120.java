package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Opens and closes a two-block door and plays the open or close sound of its family
 * ("htgt6:block.FAMILY_door.open" / ".close"). The open flag is bit 4 of the lower half.
 */
public final class DoorSound120 {
    /** Flips the door that x,y,z belongs to; false when no such door is there. */
    public static boolean toggle(Block door, String family, World world, int x, int y, int z) {
        int lowerY = lowerY(door, world, x, y, z);
        if (lowerY < 0) return false;
        setOpen(door, family, world, x, lowerY, z, (world.func_72805_g(x, lowerY, z) & 4) == 0);
        return true;
    }

    /** Sets the open state; returns true only when it changed. */
    public static boolean setOpen(Block door, String family, World world, int x, int y, int z, boolean open) {
        int lowerY = lowerY(door, world, x, y, z);
        if (lowerY < 0) return false;
        int meta = world.func_72805_g(x, lowerY, z);
        if (((meta & 4) != 0) == open) return false;
        world.func_72921_c(x, lowerY, z, open ? meta | 4 : meta & ~4, 2);
        world.func_147458_c(x, lowerY, z, x, lowerY + 1, z);
        world.func_72908_a(x + 0.5D, lowerY + 0.5D, z + 0.5D, "htgt6:block." + family + "_door." + (open ? "open" : "close"),
                1.0F, world.field_73012_v.nextFloat() * 0.1F + 0.9F);
        return true;
    }

    /** The y of the lower half, or -1 when x,y,z is not part of this door. */
    static int lowerY(Block door, World world, int x, int y, int z) {
        if (world.func_147439_a(x, y, z) != door) return -1;
        int lower = (world.func_72805_g(x, y, z) & 8) != 0 ? y - 1 : y;
        return world.func_147439_a(x, lower, z) == door ? lower : -1;
    }

    private DoorSound120() {
    }
}
