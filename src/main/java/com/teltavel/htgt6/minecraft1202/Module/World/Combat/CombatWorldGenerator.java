package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockChorusFlower;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Chorus plants on the End's outer islands: up to four flowers per chunk on bare end stone, each grown by ticking the
 * flowers of its plant until none grows any more.
 */
public final class CombatWorldGenerator implements IWorldGenerator {
    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider) {
        if (world.field_73011_w == null || world.field_73011_w.field_76574_g != 1) return;
        if ((long) chunkX * chunkX + (long) chunkZ * chunkZ <= 4096L) return;
        for (int i = random.nextInt(5); i > 0; i--) {
            int x = chunkX * 16 + 8 + random.nextInt(16), z = chunkZ * 16 + 8 + random.nextInt(16);
            int y = 127;
            while (y > 0 && world.func_147437_c(x, y, z)) y--;
            if (y <= 0 || world.func_147439_a(x, y, z) != Blocks.field_150377_bs || !world.func_147437_c(x, y + 1, z)) continue;
            world.func_147465_d(x, y + 1, z, CombatContent.chorusFlower, 0, 2);
            grow(world, random, x, y + 1, z);
        }
    }

    private static void grow(World world, Random random, int x, int y, int z) {
        for (int round = 0; round < 64; round++) {
            boolean grew = false;
            for (int bx = x - 8; bx <= x + 8; bx++)
                for (int bz = z - 8; bz <= z + 8; bz++)
                    for (int by = y; by < Math.min(128, y + 22); by++) {
                        if (world.func_147439_a(bx, by, bz) != CombatContent.chorusFlower || world.func_72805_g(bx, by, bz) >= 5) continue;
                        // A flower that can't survive is removed without drops, where its own tick would break it.
                        if (!BlockChorusFlower.canSurvive(world, bx, by, bz)) { world.func_147465_d(bx, by, bz, Blocks.field_150350_a, 0, 2); continue; }
                        ((BlockChorusFlower) CombatContent.chorusFlower).func_149674_a(world, bx, by, bz, random);
                        grew = true;
                    }
            if (!grew) return;
        }
    }
}
