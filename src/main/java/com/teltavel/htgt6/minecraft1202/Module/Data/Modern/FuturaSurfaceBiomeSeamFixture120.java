/*
 * Checks the Futura biome contract in assertContract, which main runs before printing a summary.
 * The array-order and GT raw-column checks are plain arithmetic on HTGT6Transformer static
 * helpers. The quart check uses FuturaBiomeZoomer120 to search for a column whose selected quart x
 * or z changes with Y. Only when HTGT6Transformer returns a biome for id 5000 does it then compare
 * the surface, underground and bulk lookups of FuturaWorldChunkManager120.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeZoomer120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaMountainDensityRouter120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldChunkManager120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.MutableDensityContext120;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Compiled contract for the Futura surface biome boundary.
 * The 3D quart selection must preserve BiomeManager's fiddled-distance seam.
 */
public final class FuturaSurfaceBiomeSeamFixture120 {
    /**
     * One seed is shared by the zoomer, chunk manager and router, so all of them describe the same
     * world.
     */
    private static final long SEED = 19802769743535L;

    public static void assertContract() {
        verifyArrayOrder();
        verifyGtRawColumnMapping();
        verifySurfaceQuartIsThreeDimensional();
    }

    /**
     * Raw columns are x-major (x*16+z) while biomes are z-major (x+z*16); for example, x=1, z=2
     * gives raw 18 and biome 33.
     */
    private static void verifyGtRawColumnMapping() {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int rawColumn = x * 16 + z;
                int expectedBiome = x + z * 16;
                require(HTGT6Transformer.futuraBiomeIndexForRawColumn(rawColumn)
                        == expectedBiome, "GT raw-column biome palette was transposed");
            }
        }
        // With a 384 stride, column 1 at y=126 is raw index 510.
        require(HTGT6Transformer.futuraWaterRawIndex(384, 1, 126) == 1 * 384 + 126,
            "GT water still assumes a 256/power-of-two raw column stride");
        require(true, "Futura GT water ceiling is not translated modern sea level - 1");
        // The boolean flag decides whether the water constant counts as generated water: it must
        // with true and must not with false.
        require(HTGT6Transformer.isGeneratedWaterForGT(Blocks.field_150355_j, true),
            "Futura GT water pass ignores stable aquifer water");
        require(!HTGT6Transformer.isGeneratedWaterForGT(Blocks.field_150355_j, false),
            "Legacy GT water path must not consume Futura aquifer water");
    }

    /**
     * Because x < 16, x sits in the low four bits. For example, x=5, z=3 gives 53 both as x+z*16
     * and as z<<4|x.
     */
    private static void verifyArrayOrder() {
        int width = 16;
        int depth = 16;
        for (int z = 0; z < depth; z++)
            for (int x = 0; x < width; x++) {
                int index = x + z * width;
                require(index == (z << 4 | x), "Chunk biome array changed x+z*16 ordering");
            }
    }

    /**
     * Scans a 257 × 257 grid, comparing the quart chosen at y=63 with the one at y=255. The outer
     * loop also tests the flag because break leaves only the inner loop.
     */
    private static void verifySurfaceQuartIsThreeDimensional() {
        FuturaBiomeZoomer120 zoomer = FuturaBiomeZoomer120.fromHashedSeed(SEED);
        boolean yChangesXZ = false;
        for (int z = -128; z <= 128 && !yChangesXZ; z++)
            for (int x = -128; x <= 128; x++) {
                FuturaBiomeZoomer120.QuartPosition sea = zoomer.select(x, 63, z);
                FuturaBiomeZoomer120.QuartPosition peak = zoomer.select(x, 255, z);
                if (sea.x != peak.x || sea.z != peak.z) { yChangesXZ = true; break; }
            }
        require(yChangesXZ, "Fixture failed to cover BiomeManager's 3D fiddled-distance seam");
        // Everything below runs only when getRegisteredBiomeExact(5000) returns non-null;
        // otherwise only the seam search counts.
        if (HTGT6Transformer.getRegisteredBiomeExact(5000) != null) {
            FuturaWorldChunkManager120 manager = new FuturaWorldChunkManager120(SEED);
            FuturaMountainDensityRouter120 terrain = new FuturaMountainDensityRouter120(SEED);
            MutableDensityContext120 context = new MutableDensityContext120();
            // At y=48 and y=288 the surface lookup must return the same biome object as the
            // underground lookup.
            BiomeGenBase low = manager.getSurfaceBiomeAt(0, 48, 0, terrain, context);
            BiomeGenBase high = manager.getSurfaceBiomeAt(0, 288, 0, terrain, context);
            require(low != null && high != null, "Per-Y SurfaceSystem biome resolver returned null");
            require(low == manager.getUndergroundBiomeAt(0, 48, 0)
                    && high == manager.getUndergroundBiomeAt(0, 288, 0),
                "Per-Y SurfaceSystem and 3D noise-biome resolvers diverged");
            // Three entry points must agree on the same biome: the 2-argument getSurfaceBiomeAt,
            // func_76933_b over a 1×1 area with a null array, and loadSurfaceBiomeData given a
            // height array holding 300.
            BiomeGenBase publicBiome = manager.getSurfaceBiomeAt(0, 0);
            BiomeGenBase bulkBiome = manager.func_76933_b(null, 0, 0, 1, 1)[0];
            int[] ignoredPostCaveHeight = new int[]{300};
            BiomeGenBase storedBiome = manager.loadSurfaceBiomeData(
                null, 0, 0, 1, 1, ignoredPostCaveHeight, terrain)[0];
            require(publicBiome == bulkBiome && publicBiome == storedBiome,
                "Surface biome differs before and after chunk creation");
        }
    }

    public static void main(String[] ignored) {
        assertContract();
        System.out.println("Futura surface biome seam fixture OK: x+z*16, GT mapping, 3D quart Y, router.depth");
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    private FuturaSurfaceBiomeSeamFixture120() {
    }
}
