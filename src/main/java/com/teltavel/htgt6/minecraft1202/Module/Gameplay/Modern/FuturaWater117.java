/*
 * In worlds where FuturaWorldType120.isFutura holds, turns Blocks.field_150355_j cells that have
 * an outlet into Blocks.field_150358_i with the same metadata and schedules them. An outlet is a
 * block below or beside that is in range, loaded, neither of two materials, and not func_76230_c.
 * neighbour and tick return true whenever the block and world match, whether or not anything
 * changed. finishGeneration schedules every matching cell of a freshly generated chunk.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public final class FuturaWater117 {
    public static boolean neighbour(Block block, World w, int x, int y, int z) {
        if (block == Blocks.field_150355_j && FuturaWorldType120.isFutura(w)) {
            schedule(w, x, y, z);
            return true;
        }
        return false;
    }

    public static void schedule(World w, int x, int y, int z) {
        // Schedules with the block's own func_149738_a rate, and only while the cell still holds
        // the block and has an outlet.
        if (!w.field_72995_K && w.func_147439_a(x, y, z) == Blocks.field_150355_j
                && hasOutlet(w, x, y, z)) w.func_147464_a(x, y, z, Blocks.field_150355_j,
                Blocks.field_150355_j.func_149738_a(w));
    }

    public static boolean tick(Block block, World w, int x, int y, int z) {
        if (block == Blocks.field_150355_j && FuturaWorldType120.isFutura(w)) {
            // Rechecks the cell, since it may have changed after the tick was scheduled.
            if (!w.field_72995_K && w.func_147439_a(x, y, z) == block && hasOutlet(w, x, y, z)) {
                int meta = w.func_72805_g(x, y, z);
                if (w.func_147465_d(x, y, z, Blocks.field_150358_i, meta, 2)) {
                    // The new block is scheduled only if func_147465_d reports that the set
                    // succeeded.
                    w.func_147464_a(x, y, z, Blocks.field_150358_i, Blocks.field_150358_i.func_149738_a(w));
                }
            }
            return true;
        }
        return false;
    }

    public static boolean hasOutlet(World w, int x, int y, int z) {
        // Checks below and the four horizontal sides, but not above.
        return open(w, x, y - 1, z) || open(w, x - 1, y, z) || open(w, x + 1, y, z)
                || open(w, x, y, z - 1) || open(w, x, y, z + 1);
    }

    private static boolean open(World w, int x, int y, int z) {
        // Out-of-height or unloaded cells count as closed, so the probe never goes outside the
        // world's height or into unloaded positions.
        if (y < 0 || y >= w.func_72940_L() || !w.func_72899_e(x, y, z)) return false;
        Material m = w.func_147439_a(x, y, z).func_149688_o();
        return m != Material.field_151586_h && m != Material.field_151587_i && !m.func_76230_c();
    }

    public static void finishGeneration(World world, int chunkX, int chunkZ) {
        if (world.field_72995_K) return;
        Chunk chunk = world.func_72964_e(chunkX, chunkZ);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            for (int y = 0; y < world.func_72940_L(); y++) {
                if (chunk.func_150810_a(x, y, z) == Blocks.field_150355_j) {
                    // Converts local to world coordinates. Example: chunkX -1 and x 3 give -16 | 3
                    // = -13.
                    schedule(world, chunkX << 4 | x, y, chunkZ << 4 | z);
                }
            }
        }
    }

    private FuturaWater117() {
    }
}
