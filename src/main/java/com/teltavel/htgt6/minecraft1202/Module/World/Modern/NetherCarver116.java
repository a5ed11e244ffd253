/*
 * Carves caves into one chunk's block array from cave systems started in the 17×17 chunks around
 * it. Each source chunk gets its own Random, seeded from its coordinates and the world seed, so a
 * tunnel that crosses a border is rebuilt identically from every chunk it touches. carve picks
 * start points and optional rooms, and tunnel walks a wandering path that may split into two thin
 * branches. ellipsoid clears only cells inside the target chunk whose block replaceable accepts.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;

/**
 * 为区块挖出下界洞穴：按周围区块的种子生成椭球空腔与分叉隧道，低处填充岩浆。
 */
public final class NetherCarver116 {
    public static void carve(long seed, int x, int z, Block[] blocks) {
        Random base = new Random(seed);
        // a and b mix the source chunk's coordinates into its seed.
        long a = base.nextLong(), b = base.nextLong();
        for (int cx = x - 8; cx <= x + 8; cx++) {
            for (int cz = z - 8; cz <= z + 8; cz++) {
                Random random = new Random(cx * a ^ cz * b ^ seed);
                // About one source chunk in five starts anything.
                if (random.nextFloat() > 0.2F) continue;
                // The nested draws skew the count toward zero, and it can reach at most 9.
                int count = random.nextInt(random.nextInt(random.nextInt(10) + 1) + 1);
                for (int index = 0; index < count; index++) {
                    double sx = cx * 16 + random.nextInt(16);
                    double sy = random.nextInt(127);
                    double sz = cz * 16 + random.nextInt(16);
                    int paths = 1;
                    // One start in four adds a room with a horizontal radius of 2.5 to 8.5 and a
                    // vertical radius half of that, plus up to three extra paths.
                    if (random.nextInt(4) == 0) {
                        float radius = 1.0F + random.nextFloat() * 6.0F;
                        ellipsoid(blocks, x, z, sx + 1.0D, sy, sz, 1.5D + radius,
                                (1.5D + radius) * 0.5D);
                        paths += random.nextInt(4);
                    }
                    for (int path = 0; path < paths; path++) {
                        float yaw = random.nextFloat() * (float) Math.PI * 2.0F;
                        float pitch = (random.nextFloat() - 0.5F) / 4.0F;
                        float radius = (random.nextFloat() * 2.0F + random.nextFloat()) * 2.0F;
                        // Lengths run from 85 to 112 steps, and main paths use a vertical factor
                        // of 5.
                        int length = 112 - random.nextInt(28);
                        tunnel(blocks, x, z, random.nextLong(), sx, sy, sz, radius, yaw, pitch, 0,
                                length, 5.0D);
                    }
                }
            }
        }
    }

    private static void tunnel(Block[] blocks, int chunkX, int chunkZ, long seed, double x,
            double y, double z, float radius, float yaw, float pitch, int start, int length,
            double vertical) {
        Random random = new Random(seed);
        // For a length of 100, the split lands on a step from 25 to 74.
        int split = random.nextInt(length / 2) + length / 4;
        boolean flat = random.nextInt(6) == 0;
        float yawBias = 0.0F, pitchBias = 0.0F;
        for (int step = start; step < length; step++) {
            // Width follows a sine curve over the path: 1.5 at the ends and 1.5 plus radius at the
            // middle.
            double horizontal =
                    1.5D + MathHelper.func_76126_a((float) Math.PI * step / (float) length)
                            * radius;
            double bulb = horizontal * vertical;
            // Each step moves one unit along the current yaw and pitch.
            x += MathHelper.func_76134_b(yaw) * MathHelper.func_76134_b(pitch);
            y += MathHelper.func_76126_a(pitch);
            z += MathHelper.func_76126_a(yaw) * MathHelper.func_76134_b(pitch);
            // Flat paths keep their pitch longer, decaying by 0.92 per step instead of 0.7.
            pitch *= flat ? 0.92F : 0.7F;
            pitch += pitchBias * 0.1F;
            yaw += yawBias * 0.1F;
            pitchBias *= 0.9F;
            yawBias *= 0.75F;
            pitchBias += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
            yawBias += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;
            // At the split, this path ends and hands off to two branches turned 90 degrees each
            // way. Branch radius is 0.5 to 1, so branches never split again.
            if (step == split && radius > 1.0F) {
                tunnel(blocks, chunkX, chunkZ, random.nextLong(), x, y, z,
                        random.nextFloat() * 0.5F + 0.5F, yaw - (float) Math.PI / 2.0F,
                        pitch / 3.0F, step, length, 1.0D);
                tunnel(blocks, chunkX, chunkZ, random.nextLong(), x, y, z,
                        random.nextFloat() * 0.5F + 0.5F, yaw + (float) Math.PI / 2.0F,
                        pitch / 3.0F, step, length, 1.0D);
                return;
            }
            // One step in four moves the path without carving.
            if (random.nextInt(4) == 0) continue;
            double localX = x - (chunkX * 16 + 8), localZ = z - (chunkZ * 16 + 8);
            double remaining = length - step, maximum = radius + 18.0F;
            // Stops once the squared horizontal distance to the chunk center, minus the squared
            // remaining steps, exceeds (radius + 18) squared.
            if (localX * localX + localZ * localZ - remaining * remaining > maximum * maximum)
                return;
            ellipsoid(blocks, chunkX, chunkZ, x, y, z, horizontal, bulb);
        }
    }

    private static void ellipsoid(Block[] blocks, int chunkX, int chunkZ, double x, double y,
            double z, double horizontal, double vertical) {
        // Skips any shape whose center is more than 16 plus twice the horizontal radius from the
        // chunk center on X or Z.
        if (Math.abs(x - (chunkX * 16 + 8)) > 16.0D + horizontal * 2.0D
                || Math.abs(z - (chunkZ * 16 + 8)) > 16.0D + horizontal * 2.0D) return;
        int minX = Math.max(0, MathHelper.func_76128_c(x - horizontal) - chunkX * 16 - 1);
        int maxX = Math.min(15, MathHelper.func_76128_c(x + horizontal) - chunkX * 16);
        int minZ = Math.max(0, MathHelper.func_76128_c(z - horizontal) - chunkZ * 16 - 1);
        int maxZ = Math.min(15, MathHelper.func_76128_c(z + horizontal) - chunkZ * 16);
        // Y stays within 1..127, and the loop below stops above minY, so the lowest cell carved is
        // minY + 1.
        int minY = Math.max(1, MathHelper.func_76128_c(y - vertical) - 1);
        int maxY = Math.min(127, MathHelper.func_76128_c(y + vertical) + 1);
        for (int localX = minX; localX <= maxX; localX++)
            for (int localZ = minZ; localZ <= maxZ; localZ++) {
                double sx = (chunkX * 16 + localX + 0.5D - x) / horizontal;
                double sz = (chunkZ * 16 + localZ + 0.5D - z) / horizontal;
                if (sx * sx + sz * sz >= 1.0D) continue;
                for (int localY = maxY; localY > minY; localY--) {
                    double sy = (localY - 0.5D - y) / vertical;
                    // Cells lower than 0.7 of the vertical radius below the center are kept, which
                    // flattens the floor.
                    if (sy <= -0.7D || sx * sx + sy * sy + sz * sz >= 1.0D) continue;
                    int index = NetherTerrain116.index(localX, localY, localZ);
                    // Cells at y 31 or lower become Blocks.field_150353_l, and higher cells become
                    // Blocks.field_150350_a.
                    if (replaceable(blocks[index]))
                        blocks[index] =
                                localY <= 31 ? Blocks.field_150353_l
                                        : Blocks.field_150350_a;
                }
            }
    }

    /**
     * Only these nine blocks are carved; everything else in the array is left as it is.
     */
    private static boolean replaceable(Block block) {
        return block == Blocks.field_150424_aL
                || block == Blocks.field_150425_aM
                || block == EtFVanillaGapContent120.soulSoil
                || block == EtFVanillaGapContent120.basalt
                || block == EtFVanillaGapContent120.blackstone
                || block == NetherVegetationContent116.crimsonNylium
                || block == NetherVegetationContent116.warpedNylium
                || block == FrostburnContent.netherWartBlock
                || block == NetherVegetationContent116.warpedWart;
    }

    private NetherCarver116() {
    }
}
