/*
 * Passes a block change at one position on to any BlockObserver112 in the six adjacent positions,
 * on the server only. afterChange takes the result of a change and returns it unchanged, so a
 * caller can wrap its own set call; notifications fire only when that result was true.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockObserver112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFlow116;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class ObserverUpdates120 {

    private ObserverUpdates120() {
    }

    public static boolean afterChange(boolean result, World w, int x, int y, int z, int flags) {
        if (result) {
            notifyChange(w, x, y, z, flags);
        }
        return result;
    }

    public static void notifyChange(World w, int x, int y, int z, int flags) {
        // Nothing happens on the client world or when flag bit 16 is set, and flag bit 1 also
        // reports the change to WaterloggedFlow116 before any observer is told.
        if (w.field_72995_K || (flags & 16) != 0) return;
        if ((flags & 1) != 0) WaterloggedFlow116.changed(w, x, y, z);
        for (ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS) {
            int nx = x + direction.offsetX;
            int ny = y + direction.offsetY;
            int nz = z + direction.offsetZ;
            // Unloaded neighbours are skipped. Each observer receives its own position first, then
            // the position that changed.
            if (w.func_72899_e(nx, ny, nz)) {
                Block neighbor = w.func_147439_a(nx, ny, nz);
                if (neighbor instanceof BlockObserver112) {
                    ((BlockObserver112) neighbor).observedChange(w, nx, ny, nz, x, y, z);
                }
            }
        }
    }
}
