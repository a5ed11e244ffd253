package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * Per-column inputs of the surface rules (surface depth, secondary noise, the interpolated
 * preliminary surface, steepness), the named vertical gradients (bedrock floor, deepslate) and
 * the eroded-badlands and frozen-ocean column extensions. Y values are Futura rows unless named
 * modern.
 */
public final class FuturaSurfaceSystem120 {
    private final long seed;
    private final Noise120 surface;
    private final Noise120 secondary;
    private final Noise120 badlandsPillar;
    private final Noise120 badlandsRoof;
    private final Noise120 icebergPillar;
    private final Noise120 icebergRoof;
    private final Noise120 icebergSurface;
    private final PositionalRandomFactory120 random;
    private final Map<String, PositionalRandomFactory120> gradients = new HashMap<>();

    public FuturaSurfaceSystem120(long seed) {
        this.seed = seed;
        VanillaNormalNoiseFactory120 noises = new VanillaNormalNoiseFactory120(seed);
        surface = noises.create(NoiseParameters120.SURFACE);
        secondary = noises.create(NoiseParameters120.SURFACE_SECONDARY);
        badlandsPillar = noises.create(NoiseParameters120.BADLANDS_PILLAR);
        badlandsRoof = noises.create(NoiseParameters120.BADLANDS_PILLAR_ROOF);
        icebergPillar = noises.create(NoiseParameters120.ICEBERG_PILLAR);
        icebergRoof = noises.create(NoiseParameters120.ICEBERG_PILLAR_ROOF);
        icebergSurface = noises.create(NoiseParameters120.ICEBERG_SURFACE);
        random = new PositionalRandomFactory120(seed);
    }

    public int surfaceDepth(int x, int z) {
        return (int) (surface.sample(x, 0.0D, z) * 2.75D + 3.0D + random.at(x, 0, z).nextDouble() * 0.25D);
    }

    public double surfaceSecondary(int x, int z) {
        return secondary.sample(x, 0.0D, z);
    }

    /** The four chunk-corner levels interpolated to the column, lowered by 8 minus the depth. */
    public int preliminarySurface(int x, int z, int northWest, int northEast, int southWest, int southEast, int depth) {
        double fx = (x & 15) / 16.0D, fz = (z & 15) / 16.0D;
        double north = northWest + (northEast - northWest) * fx;
        double south = southWest + (southEast - southWest) * fx;
        return (int) Math.floor(north + (south - north) * fz) + depth - 8;
    }

    /** A column is steep when a neighbour four columns apart (inside the chunk) differs by four or more. */
    public boolean steep(int localX, int localZ, int[] surfaces) {
        int north = surfaces[localX + Math.max(localZ - 1, 0) * 16];
        int south = surfaces[localX + Math.min(localZ + 1, 15) * 16];
        int west = surfaces[Math.max(localX - 1, 0) + localZ * 16];
        int east = surfaces[Math.min(localX + 1, 15) + localZ * 16];
        return north - south >= 4 || south - north >= 4 || east - west >= 4 || west - east >= 4;
    }

    /**
     * True at or below modern fromY, false at or above toY, and in between with a chance falling
     * linearly, drawn from the named random at the block's modern position.
     */
    public boolean verticalGradient(String name, int x, int futuraY, int z, int fromModernY, int toModernY) {
        int y = futuraY - CaveDensityRuntime120.MODERN_TO_FUTURA_OFFSET;
        if (y <= fromModernY) return true;
        if (y >= toModernY) return false;
        PositionalRandomFactory120 factory;
        synchronized (gradients) {
            factory = gradients.get(name);
            if (factory == null) gradients.put(name, factory = random.fork(name));
        }
        double chance = (toModernY - y) / (double) (toModernY - fromModernY);
        return factory.at(x, y, z).nextFloat() < chance;
    }

    /** Raises terracotta pillars above the surface of eroded badlands. */
    public void erodedBadlandsExtension(Block[] blocks, int base, int x, int z, int surfaceY, int height) {
        double pillar = Math.min(Math.abs(badlandsPillar.sample(x * 0.2D, 0.0D, z * 0.2D)) * 8.25D,
                badlandsRoof.sample(x * 0.75D, 0.0D, z * 0.75D) * 1.5D + 1.0D);
        if (pillar <= 0.0D) return;
        double surfaceValue = Math.abs(surface.sample(x * 0.75D, 0.0D, z * 0.75D) * 1.5D);
        double top = 64.0D + Math.min(pillar * pillar * 2.5D, Math.ceil(surfaceValue * 50.0D) + 24.0D);
        int topRow = Math.min(height - 1, CaveDensityRuntime120.modernToFuturaY((int) Math.floor(top)));
        for (int y = topRow; y >= surfaceY; y--) {
            if (blocks[base + y] == null) blocks[base + y] = Blocks.field_150405_ch;
            else if (blocks[base + y] == Blocks.field_150355_j) break;
        }
    }

    /** Builds packed-ice icebergs and their snow caps in cold frozen oceans. */
    public void frozenOceanExtension(Block[] blocks, byte[] metadata, int base, int x, int z, int preliminarySurface,
            int surfaceY, int seaLevel, int height, boolean warm) {
        double pillar = Math.min(Math.abs(icebergPillar.sample(x, 0.0D, z) * 8.25D),
                icebergRoof.sample(x * 1.28D, 0.0D, z * 1.28D) * 15.0D);
        if (pillar <= 1.8D) return;
        double surfaceValue = Math.abs(icebergSurface.sample(x * 1.17D, 0.0D, z * 1.17D) * 1.5D);
        double top = Math.min(pillar * pillar * 1.2D, Math.ceil(surfaceValue * 40.0D) + 14.0D);
        if (warm) top *= 0.5D;
        int above = (int) top, below = (int) (top * 1.5D);
        java.util.Random r = random.at(x, 0, z);
        int snowBand = 2 + r.nextInt(4), snowStart = seaLevel + 18 + r.nextInt(10), snow = 0;
        for (int y = Math.min(height - 1, Math.max(surfaceY, seaLevel + above + 1)); y >= Math.max(1, Math.max(preliminarySurface, seaLevel - below)); y--) {
            int index = base + y;
            Block block = blocks[index];
            boolean open = block == null && y < seaLevel + above && r.nextDouble() > 0.01D
                    || block == Blocks.field_150355_j && y > seaLevel - below && y < seaLevel + 1 && r.nextDouble() > 0.15D;
            if (!open) continue;
            if (snow <= snowBand && y > snowStart) {
                blocks[index] = Blocks.field_150433_aE;
                snow++;
            } else {
                blocks[index] = Blocks.field_150403_cj;
            }
            metadata[index] = 0;
        }
    }

    public long seed() { return seed; }
}
