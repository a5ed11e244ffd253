/*
 * Carves a geode around an origin. It scatters three to five centres within two blocks of the
 * origin, then scans a cube around them. For each block it turns the inverse-distance sum plus a
 * noise term into a distance, and writes air, amethyst or budding amethyst, calcite or smooth
 * basalt depending on which layer threshold the distance falls under. Layer thresholds and the
 * budding chance come from the JSON config, with built-in fallbacks. The noise is built once from
 * the seed in the constructor and is shared by every generate call.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * Amethyst geodes: a few random points around the origin give a distance field, bent by a seeded
 * noise, whose shells are the outer layer (smooth basalt), the middle layer (calcite), the inner
 * layer (amethyst, sometimes budding) and the filling (air). Bedrock is never replaced.
 */
public final class FuturaGeodeFeature120 {
    private final Noise120 noise;

    public FuturaGeodeFeature120(long seed) {
        // The noise depends only on the seed given here, not on the Random passed to generate.
        this.noise = new VanillaNormalNoiseFactory120(seed).create(NoiseParameters120.SURFACE);
    }

    public boolean generate(World world, Random random, JsonObject config, int x, int y, int z) {
        JsonObject layers = config.has("layers") ? config.getAsJsonObject("layers") : new JsonObject();
        double filling = layer(layers, "filling", 1.7D), inner = layer(layers, "inner_layer", 2.2D);
        double middle = layer(layers, "middle_layer", 3.2D), outer = layer(layers, "outer_layer", 4.2D);
        float budding = config.has("use_alternate_layer0_chance") ? config.get("use_alternate_layer0_chance").getAsFloat() : 0.083F;
        // There are three to five centres, each offset by -2..2 on every axis from the origin.
        int points = 3 + random.nextInt(3);
        int[][] centers = new int[points][];
        for (int i = 0; i < points; i++) centers[i] = new int[] {x + random.nextInt(5) - 2, y + random.nextInt(5) - 2, z + random.nextInt(5) - 2};
        // The half-width of the scanned cube: with the default outer threshold of 4.2 it is
        // ceil(4.2) + 3 = 8, so 17 positions are scanned per axis.
        int reach = (int) Math.ceil(outer) + 3;
        // Rows are clamped to 1 .. func_72800_K() - 1, so nothing is written at row 0 or at or
        // above func_72800_K().
        for (int px = x - reach; px <= x + reach; px++) for (int py = Math.max(1, y - reach); py <= Math.min(world.func_72800_K() - 1, y + reach); py++) for (int pz = z - reach; pz <= z + reach; pz++) {
            double sum = 0.0D;
            for (int[] c : centers) sum += 1.0D / Math.sqrt(square(px - c[0]) + square(py - c[1]) + square(pz - c[2]) + 1.0D);
            // The inverse-distance sum falls off outward; the noise roughens the shells.
            double distance = points / sum + noise.sample(px, py, pz) * 0.5D;
            Block block = world.func_147439_a(px, py, pz);
            // Positions at or beyond the outer threshold, and positions holding
            // Blocks.field_150357_h, are left untouched. Example: at a point where all three of
            // three centres coincide, sum = 3, so the distance is 1 plus half the noise, which
            // lands in the default filling of 1.7 unless the noise exceeds 1.4.
            if (block == Blocks.field_150357_h || distance >= outer) continue;
            if (distance < filling) world.func_147465_d(px, py, pz, Blocks.field_150350_a, 0, 2);
            else if (distance < inner) world.func_147465_d(px, py, pz, random.nextFloat() < budding ? Backport120Content.buddingAmethyst : Backport120Content.amethystBlock, 0, 2);
            else if (distance < middle) world.func_147465_d(px, py, pz, Backport120Content.calcite, 0, 2);
            else world.func_147465_d(px, py, pz, Backport120Content.smoothBasalt, 0, 2);
        }
        // Reports success whatever was placed.
        return true;
    }

    private static double layer(JsonObject layers, String name, double fallback) {
        return layers.has(name) ? layers.get(name).getAsDouble() : fallback;
    }

    private static double square(double value) { return value * value; }
}
