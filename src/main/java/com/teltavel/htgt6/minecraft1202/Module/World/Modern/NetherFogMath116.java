package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Fog colour and fog distance helpers for the 1.16 nether biomes.
 */
public final class NetherFogMath116 {

    private static final double[] KERNEL = {0.0, 1.0, 4.0, 6.0, 4.0, 1.0, 0.0};

    /**
     * Blends the fog colours around (x, z) with a smoothed binomial kernel over 4-block biome cells and returns the
     * result as RGB in the range 0..1.
     */
    public static double[] sample(double x, double z, Colors colors) {
        // Converts block coordinates to 4-block cell coordinates, offset by 2 so cell centres land
        // on whole numbers.
        x = (x - 2.0) * 0.25;
        z = (z - 2.0) * 0.25;
        int ix = (int) Math.floor(x);
        int iz = (int) Math.floor(z);
        double fx = x - ix;
        double fz = z - iz;
        double r = 0.0;
        double g = 0.0;
        double b = 0.0;
        double total = 0.0;
        for (int ox = 0; ox < 6; ++ox) {
            for (int oz = 0; oz < 6; ++oz) {
                // Each axis weight is linearly interpolated between neighbouring kernel entries.
                // Every axis always sums to 16, so total is always 256 and the division below
                // never sees zero.
                double weight = (KERNEL[ox + 1] + fx * (KERNEL[ox] - KERNEL[ox + 1]))
                    * (KERNEL[oz + 1] + fz * (KERNEL[oz] - KERNEL[oz + 1]));
                // The zero-weight taps leave 5 cells per axis when the fraction is 0, and 6
                // otherwise.
                if (weight == 0.0) continue;
                int sampleX = (ix - 2 + ox) * 4;
                int sampleZ = (iz - 2 + oz) * 4;
                int colour = colors.at(sampleX, sampleZ);
                // Colours are read as 0xRRGGBB. Bits above 24 are ignored.
                r += ((colour >> 16) & 0xFF) * weight;
                g += ((colour >> 8) & 0xFF) * weight;
                b += (colour & 0xFF) * weight;
                total += weight;
            }
        }
        return new double[]{r / (255.0 * total), g / (255.0 * total), b / (255.0 * total)};
    }

    /** Sky blend factor for the given render distance in chunks. */
    public static float skyBlend(int chunks) {
        // 32 chunks gives 0, 0 chunks gives about 0.29, and more than 32 chunks goes negative.
        return 1.0F - (float) Math.pow(0.25 + 0.75 * chunks / 32.0, 0.25);
    }

    /** Fog start: 5% of the far plane. */
    public static float start(float far) {
        return far * 0.05F;
    }

    /** Fog end: half the far plane, with the far plane capped at 192. */
    public static float end(float far) {
        // For example, a far plane of 256 gives 96, and 100 gives 50.
        return Math.min(far, 192.0F) * 0.5F;
    }

    /** Fog visibility between start and end (1 clear, 0 fully fogged), eased with a smoothstep. */
    public static float visibility(float distance, float start, float end) {
        // At the midpoint, x = 0.5 gives 0.5. Distances at or below start give 1.
        float x = Math.max(0.0F, Math.min(1.0F, (distance - start) / (end - start)));
        return 1.0F - x * x * (3.0F - 2.0F * x);
    }

    /**
     * Brightens the colour towards its brightest channel by the night-vision strength. Colours with a zero channel are
     * left unchanged.
     */
    public static void nightVision(double[] color, float strength) {
        if (color[0] == 0.0 || color[1] == 0.0 || color[2] == 0.0) return;
        // Gain lifts the brightest channel to 1. For example, (0.2, 0.4, 0.5) at strength 0.5
        // scales by 1.5 to (0.3, 0.6, 0.75).
        double gain = 1.0 / Math.max(color[0], Math.max(color[1], color[2]));
        for (int i = 0; i < 3; ++i) color[i] *= 1.0F - strength + gain * strength;
    }

    private NetherFogMath116() {
    }

    public interface Colors {
        int at(int x, int z);
    }
}
