package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import java.util.Random;

import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * The ten obsidian spikes in a ring around the End's origin, each topped by bedrock, fire and an end crystal. Sizes
 * are shuffled by the world seed; the two thinnest after the smallest are caged in iron bars.
 */
public final class EndSpikeGenerator {
    public static final int COUNT = 10;
    public static final int RING_RADIUS = 42;

    public static final class Spike {
        public final int x, z, radius, height;
        public final boolean guarded;
        Spike(int x, int z, int radius, int height, boolean guarded) { this.x = x; this.z = z; this.radius = radius; this.height = height; this.guarded = guarded; }
    }

    public static Spike[] spikes(long seed) {
        int[] sizes = new int[COUNT];
        for (int i = 0; i < COUNT; i++) sizes[i] = i;
        Random random = new Random(seed);
        for (int i = COUNT - 1; i > 0; i--) { int j = random.nextInt(i + 1); int t = sizes[i]; sizes[i] = sizes[j]; sizes[j] = t; }
        Spike[] spikes = new Spike[COUNT];
        for (int i = 0; i < COUNT; i++) {
            double angle = 2.0D * Math.PI * i / COUNT;
            int size = sizes[i];
            spikes[i] = new Spike((int) Math.floor(RING_RADIUS * Math.cos(angle)), (int) Math.floor(RING_RADIUS * Math.sin(angle)),
                    2 + size / 3, 76 + size * 3, size == 1 || size == 2);
        }
        return spikes;
    }

    /** Builds the spikes whose centre lies in the population window of chunk (cx, cz). */
    public static void populate(World world, int cx, int cz) {
        for (Spike spike : spikes(world.func_72905_C())) {
            if (spike.x >= cx * 16 + 8 && spike.x < cx * 16 + 24 && spike.z >= cz * 16 + 8 && spike.z < cz * 16 + 24) build(world, spike);
        }
    }

    /** Rebuilds spike index (0..9) during a dragon respawn; other indices do nothing. */
    public static void regenerate(World world, int index) {
        if (index < 0 || index >= COUNT) return;
        build(world, spikes(world.func_72905_C())[index]);
    }

    private static void build(World world, Spike spike) {
        int r = spike.radius;
        for (int x = spike.x - r - 1; x <= spike.x + r + 1; x++) {
            for (int z = spike.z - r - 1; z <= spike.z + r + 1; z++) {
                int dx = x - spike.x, dz = z - spike.z;
                boolean inside = dx * dx + dz * dz <= r * r + r;
                for (int y = 0; y < 128; y++) {
                    if (inside && y < spike.height) world.func_147465_d(x, y, z, Blocks.field_150343_Z, 0, 2);
                    else if (y >= spike.height && y < 128) {
                        // The cage: walls and roof of iron bars two blocks out, three rows above the top.
                        boolean cage = spike.guarded && y <= spike.height + 3 && Math.abs(dx) <= 2 && Math.abs(dz) <= 2
                                && (Math.abs(dx) == 2 || Math.abs(dz) == 2 || y == spike.height + 3);
                        if (cage) world.func_147465_d(x, y, z, Blocks.field_150411_aY, 0, 2);
                        else if (Math.abs(dx) <= 2 && Math.abs(dz) <= 2 && y <= spike.height + 3) world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
                    }
                }
            }
        }
        world.func_147465_d(spike.x, spike.height, spike.z, Blocks.field_150357_h, 0, 2);
        world.func_147465_d(spike.x, spike.height + 1, spike.z, Blocks.field_150480_ab, 0, 2);
        EntityEnderCrystal crystal = new EntityEnderCrystal(world);
        crystal.func_70012_b(spike.x + 0.5D, spike.height + 1, spike.z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        world.func_72838_d(crystal);
    }

    private EndSpikeGenerator() {}
}
