/*
 * Times each world generator callback during a chunk population pass and logs throttled totals.
 * generateWorld marks the current thread with a Pass for one chunk, runs
 * GameRegistry.generateWorld, then restores the previous mark and calls complete. invoke times a
 * callback only when its arguments match the thread's Pass, and record adds the time to a
 * per-callback sample under the instance lock. complete logs and resets the samples on passes 1
 * and 8, and after that at most once per 30 seconds.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Measures registered world generator callbacks during a population pass
 * without altering callback order. Reports are throttled.
 */
public final class FuturaForgeTimings {

    private static final Logger LOG = LogManager.getLogger("HTGT6-Futura120");
    /**
     * Per-thread marker of the pass in progress, so callbacks on other threads or for other chunks
     * are not attributed to it.
     */
    private static final ThreadLocal<Pass> CURRENT = new ThreadLocal<Pass>();
    /**
     * 30 seconds in nanoseconds, compared against differences of System.nanoTime.
     */
    private static final long REPORT_INTERVAL = 30_000_000_000L;

    /**
     * Keyed by identity, so two equal callback objects still get separate samples; order keeps
     * first-seen order for the log line.
     */
    private final IdentityHashMap<IWorldGenerator, Sample> samples = new IdentityHashMap<IWorldGenerator, Sample>();
    private final List<Sample> order = new ArrayList<Sample>();
    /**
     * Counts completed passes once any sample exists, and drives the warmup and throttle rules.
     */
    private long passes;
    private long lastReport;

    private static final class Pass {
        final FuturaForgeTimings timings;
        final World world;
        final IChunkProvider generator;
        final int x;
        final int z;

        Pass(FuturaForgeTimings timings, World world, IChunkProvider generator,
            int x, int z) {
            this.timings = timings;
            this.world = world;
            this.generator = generator;
            this.x = x;
            this.z = z;
        }
    }

    private static final class Sample {
        final String name;
        long count;
        long total;
        long max;
        /**
         * Chunk coordinates of the slowest call in the current interval.
         */
        int x;
        int z;

        Sample(String name) {
            this.name = name;
        }
    }

    public void generateWorld(int x, int z, World world, IChunkProvider generator,
        IChunkProvider provider) {
        // Saving the outer mark lets a nested generateWorld on the same thread restore it rather
        // than clear it.
        Pass previous = CURRENT.get();
        CURRENT.set(new Pass(this, world, generator, x, z));
        try {
            GameRegistry.generateWorld(x, z, world, generator, provider);
        } finally {
            if (previous == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(previous);
            }
            complete(world);
        }
    }

    public static void invoke(IWorldGenerator callback, Random random, int x, int z,
        World world, IChunkProvider generator, IChunkProvider provider) {
        Pass pass = CURRENT.get();
        // Any mismatch in world, generator or chunk runs the callback untimed.
        if (pass == null || pass.generator != generator || pass.world != world
            || pass.x != x || pass.z != z) {
            callback.generate(random, x, z, world, generator, provider);
            return;
        }

        long started = System.nanoTime();
        try {
            callback.generate(random, x, z, world, generator, provider);
        } finally {
            // Recorded in finally, so a callback that throws still has its time counted.
            pass.timings.record(callback, x, z, System.nanoTime() - started);
        }
    }

    private synchronized void record(IWorldGenerator callback, int x, int z, long elapsed) {
        Sample sample = samples.get(callback);
        if (sample == null) {
            // The name joins the class with a 1-based ordinal of first sighting, so the third
            // distinct callback ends in "#3".
            sample = new Sample(callback.getClass().getName() + "#" + (order.size() + 1));
            samples.put(callback, sample);
            order.add(sample);
        }
        // A count of 0 marks a fresh interval after a report, so the first call sets the max and
        // its chunk instead of being compared with stale values.
        if (sample.count == 0L || elapsed > sample.max) {
            sample.x = x;
            sample.z = z;
            sample.max = elapsed;
        }
        sample.count++;
        sample.total += elapsed;
    }

    private synchronized void complete(World world) {
        // No pass is counted until some callback has been timed.
        if (order.isEmpty()) {
            return;
        }
        passes++;
        long now = System.nanoTime();
        boolean warmup = passes == 1L || passes == 8L;
        // Passes 1 and 8 always report and passes 2 to 7 never do; from pass 9 on, a report needs
        // 30 seconds since the last one.
        if (!warmup && (passes < 9L || now - lastReport < REPORT_INTERVAL)) {
            return;
        }
        lastReport = now;

        StringBuilder line = new StringBuilder();
        for (Sample sample : order) {
            if (sample.count == 0L) {
                continue;
            }
            if (line.length() > 0) {
                line.append(", ");
            }
            // Sum and max are printed in microseconds by dividing nanoseconds by 1000.
            line.append(sample.name)
                .append(" n=").append(sample.count)
                .append(" sum_us=").append(sample.total / 1000L)
                .append(" max_us=").append(sample.max / 1000L)
                .append(" @").append(sample.x).append('/').append(sample.z);
            // Resetting after printing makes each report cover only the calls since the previous
            // one.
            sample.count = 0L;
            sample.total = 0L;
            sample.max = 0L;
        }
        LOG.info("Futura Forge generator timings dim={} phase={} throughPass={} {}",
            Integer.valueOf(world.field_73011_w.field_76574_g),
            passes <= 8L ? "warmup" : "steady", Long.valueOf(passes), line);
    }
}
