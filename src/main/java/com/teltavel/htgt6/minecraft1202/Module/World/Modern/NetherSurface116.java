/*
 * Rewrites the netherrack of a freshly generated chunk, column by column, into bedrock, surface
 * blocks, lava or plain netherrack. Every random source comes from one positional long drawn from
 * the world seed, combined with a name hash per noise or bedrock layer, so results depend only on
 * the seed and the block position. apply first counts solid depth upward in each column. It then
 * walks down from the top, tracking depth below the air above, and picks each block from the
 * climate biome id, those depths and the noise values. Blocks other than netherrack are left
 * alone.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;

/** 1.16 positional surface rules for bedrock, the nether state split, and wart terrain. */
public final class NetherSurface116 {
    /**
     * Root of every random source here; the other seeds and noises XOR it with a name hash.
     */
    private final long positional;
    private final long floorRandom;
    private final long roofRandom;
    private final NormalNoise120 surface;
    private final NormalNoise120 patch;
    private final NormalNoise120 selector;
    private final NormalNoise120 wart;
    private final NormalNoise120 netherrack;
    private final NormalNoise120 soul;
    private final NormalNoise120 gravel;

    public NetherSurface116(long seed) {
        positional = new Random(seed).nextLong();
        floorRandom = new Random(positional ^ "minecraft:bedrock_floor".hashCode()).nextLong();
        roofRandom = new Random(positional ^ "minecraft:bedrock_roof".hashCode()).nextLong();
        surface = noise("surface", -6, 1, 1, 1);
        patch = noise("patch", -5, 1, 0, 0, 0, 0, 0.013333333333333334D);
        selector = noise("nether_state_selector", -4, 1);
        wart = noise("nether_wart", -3, 1, 0, 0, 0.9D);
        netherrack = noise("netherrack", -3, 1, 0, 0, 0.35D);
        soul = noise("soul_sand_layer", -8, 1, 1, 1, 1, 0, 0, 0, 0, 0.013333333333333334D);
        gravel = noise("gravel_layer", -8, 1, 1, 1, 1, 0, 0, 0, 0, 0.013333333333333334D);
    }

    private NormalNoise120 noise(String name, int first, double... amplitudes) {
        return new NormalNoise120(new Random(positional ^ ("minecraft:" + name).hashCode()),
                first, amplitudes);
    }

    /**
     * x is multiplied in int arithmetic before widening, so it wraps at the int range; the final
     * shift drops the low 16 bits of the mix.
     */
    private static long position(int x, int y, int z) {
        long value = ((long) (x * 3129871)) ^ ((long)z * 116129781L) ^ (long)y;
        value = value * value * 42317861L + value * 11L;
        return value >> 16;
    }

    public void apply(Block[] blocks, int chunkX, int chunkZ, NetherClimate116 climate) {
        apply(blocks, chunkX, chunkZ, climate, null);
    }

    public void apply(Block[] blocks, int chunkX, int chunkZ, NetherClimate116 climate,
                      BiomeGenBase[] biomes) {
        // For each y, the count of consecutive non-air, non-liquid blocks ending at y from below;
        // air or liquid resets it to 0. Only the current column's values are read.
        int[] airBelow = new int[NetherTerrain116.HEIGHT];
        for (int x = 0; x < 16; ++x) for (int z = 0; z < 16; ++z) {
            // Columns in foreign biomes keep their raw terrain.
            if (biomes != null && NetherliciousCompat116.foreign(biomes[x + z * 16])) continue;
            int blockX = chunkX * 16 + x;
            int blockZ = chunkZ * 16 + z;
            int biome = climate.biome(blockX, blockZ);
            // Truncated toward zero: noise 0 gives 3, while noise -1.2 with a jitter of 0.1 gives
            // -0.2, which becomes 0 and opens the lava branch.
            int surfaceDepth = (int)(surface.sample(blockX, 0, blockZ) * 2.75D + 3
                    + new Random(positional ^ position(blockX, 0, blockZ)).nextDouble() * 0.25D);
            double patchValue = patch.sample(blockX, 0, blockZ);
            double selectorValue = selector.sample(blockX, 0, blockZ);
            double netherrackValue = netherrack.sample(blockX, 0, blockZ);
            double wartValue = wart.sample(blockX, 0, blockZ);
            double soulValue = soul.sample(blockX, 0, blockZ);
            double gravelValue = gravel.sample(blockX, 0, blockZ);
            int run = 0;
            for (int y = 0; y < NetherTerrain116.HEIGHT; ++y) {
                Block block = blocks[NetherTerrain116.index(x, y, z)];
                run = block == Blocks.field_150350_a || block.func_149688_o().func_76224_d() ? 0
                        : run + 1;
                airBelow[y] = run;
            }
            // Air resets this depth, solid blocks raise it and liquids leave it unchanged, so 1
            // marks the top block of a solid run.
            int airAbove = 0;
            for (int y = NetherTerrain116.HEIGHT - 1; y >= 0; --y) {
                int index = NetherTerrain116.index(x, y, z);
                Block before = blocks[index];
                if (before == Blocks.field_150350_a) airAbove = 0;
                else if (before.func_149688_o().func_76224_d()) {
                } else {
                    ++airAbove;
                    if (before != Blocks.field_150424_aL) continue;
                    // Floor bedrock is placed at y 0 always, and at y 1 to 4 with chance 1 - y/5,
                    // for example 0.8 at y 1 and 0.2 at y 4.
                    if (y == 0 || y < 5 && new Random(floorRandom ^ position(blockX, y, blockZ)).nextFloat()
                            < 1.0F - y / 5.0F) { blocks[index] = Blocks.field_150357_h; continue; }
                    // Roof bedrock mirrors the floor: y 127 always, and y 123 to 126 with chance
                    // (y - 122)/5, so 0.2 at 123 and 0.8 at 126.
                    if (y == NetherTerrain116.HEIGHT - 1 || y > NetherTerrain116.HEIGHT - 6 && new Random(
                            roofRandom ^ position(blockX, y, blockZ)).nextFloat()
                            >= 1.0F - (y - (NetherTerrain116.HEIGHT - 6)) / 5.0F) {
                        blocks[index] = Blocks.field_150357_h;
                        continue;
                    }
                    // Layers at HEIGHT - 6 and above that did not become bedrock stay netherrack.
                    if (y >= NetherTerrain116.HEIGHT - 6) { blocks[index] = Blocks.field_150424_aL; continue; }
                    // ground and ceiling compare depth from above and from below against the same
                    // surfaceDepth band. Because y + airAbove equals the run's top y plus 1,
                    // gravelWindow holds when that top lies between SEA - 3 and SEA + 1.
                    boolean ground = airAbove <= 1 + surfaceDepth;
                    boolean gravelWindow = y + airAbove >= NetherTerrain116.SEA - 2
                            && y + airAbove < NetherTerrain116.SEA + 3;
                    boolean ceiling = airBelow[y] <= 1 + surfaceDepth;
                    Block result = Blocks.field_150424_aL;
                    // For biome ids 1 and 4, ceiling is tested before ground, so a thin run near
                    // both faces takes the ceiling choice.
                    if (biome == 4 || biome == 1) {
                        Block fluid = biome == 4
                                ? selectorValue >= 0 ? EtFVanillaGapContent120.basalt
                                : EtFVanillaGapContent120.blackstone
                                : selectorValue >= 0 ? Blocks.field_150425_aM
                                : EtFVanillaGapContent120.soulSoil;
                        result = ceiling ? biome == 4
                                ? EtFVanillaGapContent120.basalt : fluid
                                : ground ? patchValue >= -0.012D && gravelWindow ? Blocks.field_150351_n : fluid
                                : result;
                    } else if (airAbove <= 1 && y < NetherTerrain116.SEA && surfaceDepth <= 0) {
                        // Reached only for an exposed top block below SEA where surfaceDepth
                        // truncated to 0 or less.
                        result = Blocks.field_150353_l;
                    } else if (airAbove <= 1 && (biome == 2 || biome == 3)
                            && netherrackValue < 0.54D && y >= NetherTerrain116.SEA - 1) {
                        // Exposed tops at SEA - 1 or higher in biomes 2 and 3 where
                        // netherrackValue is under 0.54: wart noise of 1.17 or more gives a wart
                        // block, otherwise nylium, with biome 3 choosing the warped variants.
                        result = wartValue >= 1.17D ? biome == 3
                                ? NetherVegetationContent116.warpedWart : FrostburnContent.netherWartBlock
                                : biome == 3
                                ? NetherVegetationContent116.warpedNylium : NetherVegetationContent116.crimsonNylium;
                    } else if (biome == 0) {
                        // In biome 0, soul sand needs a positive surfaceDepth and the gravel
                        // window, otherwise the ground spot stays netherrack; the gravel branch
                        // applies only outside the soul patch.
                        if (ground && soulValue >= -0.012D) {
                            result = surfaceDepth > 0 && gravelWindow ? Blocks.field_150425_aM
                                    : Blocks.field_150424_aL;
                        } else if (airAbove <= 1 && y >= NetherTerrain116.SEA - 1
                                && y + airAbove < NetherTerrain116.SEA + 3 && gravelValue >= -0.012D
                                && (y >= NetherTerrain116.SEA || surfaceDepth > 0)) {
                            result = Blocks.field_150351_n;
                        }
                    }
                    blocks[index] = result;
                }
            }
        }
    }
}
