/*
 * Builds the raw block array for one nether chunk from 3D density noise sampled on a coarse grid,
 * then passes it to NetherSurface116. Density above zero becomes netherrack, and the rest becomes
 * lava below SEA or air above it. The public climate lets callers use the same biome ids as the
 * surface rules.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;

/** Complete-1.16 nether ID stream: BlendedNoise, minus/plus gradient, then the surface rules. */
public final class NetherTerrain116 {
    public static final int HEIGHT = 128;
    public static final int SEA = 32;
    private final long seed;
    private final BlendedNoise120 density;
    private final NetherSurface116 surface;
    public final NetherClimate116 climate;

    public NetherTerrain116(long seed) {
        this.seed = seed;
        this.density = new BlendedNoise120(new Random(seed),
                0.25D, 0.375D, 80, 60, 8);
        this.climate = new NetherClimate116(seed);
        this.surface = new NetherSurface116(seed);
    }

    /**
     * Each column has a stride of 256, so in the 65536-entry array y 128 to 255 stays air; for
     * example, x 1, z 2, y 5 is (16 + 2) * 256 + 5 = 4613.
     */
    public static int index(int x, int y, int z) { return (x * 16 + z) * 256 + y; }

    /**
     * The slides pull density toward fixed values near the edges: at y 128 the node is 0.9375
     * (solid), and at y 0 it is 1.875 plus a quarter of the noise.
     */
    public double node(int blockX, int blockY, int blockZ) {
        double topSlide = Math.max(0, Math.min(1, (128 - blockY) / 24.0D));
        double bottomSlide = Math.max(0, Math.min(1, (blockY + 8) / 32.0D));
        return 2.5D + bottomSlide * (0.9375D + topSlide * (density.sample(blockX, blockY, blockZ)
                - 0.9375D) - 2.5D);
    }

    public Block[] generate(int chunkX, int chunkZ) {
        return generate(chunkX, chunkZ, null);
    }

    public Block[] generate(int chunkX, int chunkZ, BiomeGenBase[] biomes) {
        Block[] blocks = new Block[65536];
        Arrays.fill(blocks, Blocks.field_150350_a);
        // Nodes sit every 4 blocks in x and z and every 8 in y; the grid is 5 by 17 by 5 so the
        // last cell has its far corners, and x 5 reads cells 1 and 2 with fx 0.25.
        double[][][] node = new double[5][17][5];
        for (int x = 0; x < 5; ++x) for (int y = 0; y < 17; ++y) for (int z = 0; z < 5; ++z)
            node[x][y][z] = node(chunkX * 16 + x * 4, y * 8, chunkZ * 16 + z * 4);
        // Interpolates trilinearly, along x, then z, then y.
        for (int x = 0; x < 16; ++x) for (int z = 0; z < 16; ++z) for (int y = 0; y < HEIGHT; ++y) {
            int ix = x >> 2, iy = y >> 3, iz = z >> 2;
            double fx = (x & 3) / 4.0D, fy = (y & 7) / 8.0D, fz = (z & 3) / 4.0D;
            double c00 = lerp(fx, node[ix][iy][iz], node[ix + 1][iy][iz]);
            double c10 = lerp(fx, node[ix][iy][iz + 1], node[ix + 1][iy][iz + 1]);
            double c0 = lerp(fz, c00, c10);
            double d00 = lerp(fx, node[ix][iy + 1][iz], node[ix + 1][iy + 1][iz]);
            double d10 = lerp(fx, node[ix][iy + 1][iz + 1], node[ix + 1][iy + 1][iz + 1]);
            blocks[index(x, y, z)] = lerp(fy, c0, lerp(fz, d00, d10)) > 0
                    ? Blocks.field_150424_aL : y < SEA ? Blocks.field_150353_l : Blocks.field_150350_a;
        }
        surface.apply(blocks, chunkX, chunkZ, climate, biomes);
        return blocks;
    }

    private static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
