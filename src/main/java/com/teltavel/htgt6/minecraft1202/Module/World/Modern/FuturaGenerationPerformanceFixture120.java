/*
 * Self-check that throws AssertionError on any mismatch and prints a summary when everything
 * passes. validate compares preliminarySurfaceLevel on one router with a plain downward density
 * scan on a second router built from the same seed. It then calls migration, which runs a private
 * static HTGT6Transformer method by reflection on Chunk instances built without a constructor and
 * on a counting biome manager. Last, benchmark times the two lookups on one router and requires
 * equal sums.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;

/**
 * Checks the cached surface query against an uncached oracle, the chunk
 * biome-migration gate, and times cached against uncached lookups.
 */
public final class FuturaGenerationPerformanceFixture120 {

    public static void validate() throws Exception {
        int checks = 0;
        // Each seed gets two routers: one under test and one used only for the reference scan.
        long[] seeds = new long[] { 0L, 1202L, -918237L };
        for (long seed : seeds) {
            FuturaMountainDensityRouter120 cached =
                new FuturaMountainDensityRouter120(seed);
            FuturaMountainDensityRouter120 oracle =
                new FuturaMountainDensityRouter120(seed);
            MutableDensityContext120 actual = new MutableDensityContext120();
            MutableDensityContext120 expected = new MutableDensityContext120();
            // A fixed seed gives the same 5000 points on every run.
            Random random = new Random(913L);
            int[][] points = new int[5_000][3];
            for (int i = 0; i < points.length; i++) {
                // nextInt(60_000_001) gives 0 to 60,000,000, shifted to −30,000,000 to 30,000,000.
                points[i][0] = random.nextInt(60_000_001) - 30_000_000;
                // Heights cycle through six fixed values by index.
                points[i][1] = new int[] {
                    0, 7, 63, 127, 255, 383
                }[i % 6];
                points[i][2] = random.nextInt(60_000_001) - 30_000_000;
            }
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < points.length; i++) {
                    // The second pass walks the points in reverse, so results must not depend on
                    // the order in which queries reach the router.
                    int[] p = points[pass == 0 ? i : points.length - 1 - i];
                    int oracleY = Integer.MAX_VALUE;
                    // The reference snaps x and z down to multiples of 4 with floorDiv (−5 becomes
                    // −8), and rounds y + 1 down to a multiple of 8, so 63 gives 64, 7 gives 8 and
                    // 0 gives 0.
                    int x4 = Math.floorDiv(p[0], 4) * 4;
                    int z4 = Math.floorDiv(p[2], 4) * 4;
                    int startY = Math.floorDiv(p[1] + 1, 8) * 8;
                    for (int y = startY; y >= 0; y -= 8) {
                        // Steps down by 8 and takes the first y whose density exceeds 0.390625; if
                        // none does, Integer.MAX_VALUE is expected.
                        if (oracle.initialDensityWithoutJaggedness()
                            .sample(expected.set(x4, y, z4)) > 0.390625D) {
                            oracleY = y;
                            break;
                        }
                    }
                    // Each point is queried twice in a row, so a repeated query is also compared
                    // with the reference.
                    for (int repeat = 0; repeat < 2; repeat++) {
                        int actualY =
                            cached.preliminarySurfaceLevel(p[0], p[2], p[1], actual);
                        require(actualY == oracleY,
                            "surface result differs from uncached oracle");
                        // The context passed in must end on the same block coordinates as the
                        // reference scan's last sample.
                        require(actual.blockX() == expected.blockX()
                            && actual.blockY() == expected.blockY()
                            && actual.blockZ() == expected.blockZ(),
                            "sample side effect");
                        // The total is 3 seeds × 5000 points × 2 passes × 2 repeats = 60,000
                        // comparisons.
                        checks++;
                    }
                }
            }
        }

        migration();
        benchmark();
        System.out.println("Futura generation performance fixtures OK: "
            + checks + " exact surface comparisons; migration skip and fallback");
    }

    private static void migration() throws Exception {
        // The method is private, so it is reached by reflection and invoked with a null receiver
        // as a static method.
        Method cold = HTGT6Transformer.class.getDeclaredMethod(
            "validateOceanBiomeChunk", Chunk.class, WorldChunkManager.class,
            int[].class);
        cold.setAccessible(true);
        CountingManager manager = new CountingManager();
        int[] biomes = new int[256];
        Arrays.fill(biomes, BiomeGenBase.field_76772_c.field_76756_M);
        // The Chunk is created without running its constructor.
        Chunk validated = (Chunk) allocate(Chunk.class);
        // A palette holding only field_76772_c ids must stay unchanged, with no call to the biome
        // manager.
        cold.invoke(null, validated, manager, biomes);
        require(manager.calls == 0, "land migration recomputes climate");
        require(biomes[0] == BiomeGenBase.field_76772_c.field_76756_M,
            "land palette changed");

        // One field_76771_b cell and one 255 cell must cause exactly one manager call, take the
        // field_150575_M id the counting manager returns, and leave the other cells alone.
        biomes[0] = BiomeGenBase.field_76771_b.field_76756_M;
        biomes[1] = 255;
        Chunk migrated = (Chunk) allocate(Chunk.class);
        cold.invoke(null, migrated, manager, biomes);
        require(manager.calls == 1, "ocean migration must still run");
        require(biomes[0] == BiomeGenBase.field_150575_M.field_76756_M
            && biomes[1] == BiomeGenBase.field_150575_M.field_76756_M,
            "migration lost ocean or unset cell");
        require(biomes[2] == BiomeGenBase.field_76772_c.field_76756_M,
            "migration changed land");

        // Calling again on the same chunk must not query the manager again.
        cold.invoke(null, migrated, manager, biomes);
        require(manager.calls == 1, "migration repeated on validated chunk");
    }

    private static void benchmark() {
        FuturaMountainDensityRouter120 router =
            new FuturaMountainDensityRouter120(1202L);
        MutableDensityContext120 sample = new MutableDensityContext120();

        long started = System.nanoTime();
        long cached = 0L;
        for (int pass = 0; pass < 100; pass++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    // Covers 16×16 columns, 100 times, from y 383; the reference loop below starts
                    // at 384, the value the fixture's rounding gives for 383.
                    cached += router.preliminarySurfaceLevel(x, z, 383, sample);
                }
            }
        }
        long cachedElapsed = System.nanoTime() - started;

        started = System.nanoTime();
        long uncached = 0L;
        for (int pass = 0; pass < 100; pass++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    int y = Integer.MAX_VALUE;
                    for (int probe = 384; probe >= 0; probe -= 8) {
                        if (router.initialDensityWithoutJaggedness().sample(sample.set(
                            Math.floorDiv(x, 4) * 4, probe,
                            Math.floorDiv(z, 4) * 4)) > 0.390625D) {
                            y = probe;
                            break;
                        }
                    }
                    uncached += y;
                }
            }
        }
        // Equal sums show that both loops produced the same heights, so the two timings measure
        // the same work.
        require(cached == uncached, "benchmark result");
        // The uncached time is read while the message is built.
        System.out.println("Preliminary surface repeated 16x16 lookup: cache="
            + cachedElapsed / 1_000_000L + "ms, uncached="
            + (System.nanoTime() - started) / 1_000_000L
            + "ms (not a TPS benchmark)");
    }

    /**
     * Biome manager that counts func_76933_b calls and ignores the recycled array, returning a
     * fresh width × depth array filled with field_150575_M.
     */
    private static final class CountingManager extends WorldChunkManager {
        int calls;

        @Override
        public BiomeGenBase[] func_76933_b(BiomeGenBase[] recycled, int x, int z,
            int width, int depth) {
            calls++;
            recycled = new BiomeGenBase[width * depth];
            Arrays.fill(recycled, BiomeGenBase.field_150575_M);
            return recycled;
        }
    }

    private static Object allocate(Class<?> type) throws Exception {
        // Reaches sun.misc.Unsafe through its theUnsafe field and calls allocateInstance, which
        // gives an object with default field values and no constructor run.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafeClass.getMethod("allocateInstance", Class.class)
            .invoke(unsafe, type);
    }

    private static void require(boolean condition, String message) {
        // Throws AssertionError directly, so the checks run even with JVM assertions disabled.
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
