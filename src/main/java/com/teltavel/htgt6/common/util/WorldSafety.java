package com.teltavel.htgt6.common.util;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * World reads that never load or generate a chunk. A chunk that is not loaded reads as air, and
 * its top block as -1.
 */
public final class WorldSafety {
    private WorldSafety() {}

    public static boolean isChunkLoaded(World world, int chunkX, int chunkZ) {
        if (world == null) return false;
        IChunkProvider provider = world.func_72863_F();
        return provider != null && provider.func_73149_a(chunkX, chunkZ);
    }

    /** The loaded chunk, or null when it is not loaded. */
    public static Chunk getLoadedChunk(World world, int chunkX, int chunkZ) {
        if (!isChunkLoaded(world, chunkX, chunkZ)) return null;
        return world.func_72863_F().func_73154_d(chunkX, chunkZ);
    }

    /**
     * A chunk can be read by a structure when it is loaded. The chunk that is being populated
     * ({@code activeChunkX}, {@code activeChunkZ}) counts as ready.
     */
    public static boolean isChunkTerrainReady(World world, int chunkX, int chunkZ, int activeChunkX, int activeChunkZ) {
        if (chunkX == activeChunkX && chunkZ == activeChunkZ) return world != null;
        return isChunkLoaded(world, chunkX, chunkZ);
    }

    /** The block, or air when the chunk is not loaded or y is outside the world. */
    public static Block getSafeBlock(World world, int x, int y, int z) {
        if (y < 0 || y >= world.func_72940_L()) return Blocks.field_150350_a;
        Chunk chunk = getLoadedChunk(world, x >> 4, z >> 4);
        if (chunk == null) return Blocks.field_150350_a;
        Block block = chunk.func_150810_a(x & 15, y, z & 15);
        return block == null ? Blocks.field_150350_a : block;
    }

    /** The y of the highest non-air block of the column, or -1 when the chunk is not loaded or the column is empty. */
    public static int getSafeTopBlock(World world, int x, int z) {
        Chunk chunk = getLoadedChunk(world, x >> 4, z >> 4);
        if (chunk == null) return -1;
        for (int y = world.func_72940_L() - 1; y >= 0; y--) {
            Block block = chunk.func_150810_a(x & 15, y, z & 15);
            if (block != null && block != Blocks.field_150350_a) return y;
        }
        return -1;
    }
}
