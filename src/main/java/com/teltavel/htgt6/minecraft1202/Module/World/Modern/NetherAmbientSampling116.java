/*
 * Picks random points around the camera on each call and spawns an ambient particle at each point
 * that passes the chance for the kind the target reports there. The caller supplies the kind
 * lookup, the open-space test and the spawning through Target.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** 下界环境粒子采样：在镜头周围随机取点，按群系概率生成粒子。 */
public final class NetherAmbientSampling116 {
    /**
     * Chance per kind index; index 0 is zero, so that kind never spawns, and index 4 is the
     * largest.
     */
    private static final double[] PROBABILITY =
            {0.0D, 0.00625D, 0.025D, 0.01428D, 0.118093334D};

    public interface Target {
        int kind(int x, int y, int z);

        boolean open(int x, int y, int z);

        void spawn(double x, double y, double z, int kind);
    }

    public static void tick(Random random, int particles, double cameraX, double cameraY,
            double cameraZ, Target target) {
        // A particles setting of 2 or more disables sampling, and a setting of 1 drops about a
        // third of the candidates.
        if (particles >= 2) return;
        int baseX = (int) Math.floor(cameraX), baseY = (int) Math.floor(cameraY),
                baseZ = (int) Math.floor(cameraZ);
        for (int index = 0; index < 1334; index++) {
            double roll = random.nextDouble();
            // A roll at or above the largest chance can pass no kind, so it is skipped before any
            // lookup.
            if (roll >= PROBABILITY[4]) continue;
            if (particles == 1 && random.nextInt(3) == 0) continue;
            // Half of the 1334 attempts land up to 15 blocks away and half up to 31; each offset
            // is the difference of two draws.
            int spread = index < 667 ? 16 : 32;
            int x = baseX + random.nextInt(spread) - random.nextInt(spread);
            int y = baseY + random.nextInt(spread) - random.nextInt(spread);
            int z = baseZ + random.nextInt(spread) - random.nextInt(spread);
            int kind = target.kind(x, y, z);
            if (kind < 0 || kind >= PROBABILITY.length || roll >= PROBABILITY[kind]
                    || !target.open(x, y, z)) continue;
            double px = x + random.nextDouble(), py = y + random.nextDouble(),
                    pz = z + random.nextDouble(), dx = px - cameraX, dy = py - cameraY,
                    dz = pz - cameraZ;
            // Only points within 32 blocks of the camera spawn, since 1024 is 32 squared.
            if (dx * dx + dy * dy + dz * dz > 1024.0D) continue;
            target.spawn(px, py, pz, kind);
        }
    }

    private NetherAmbientSampling116() {}
}
