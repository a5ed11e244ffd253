/*
 * Generates and populates chunks for the Futura world type, using raw block arrays whose columns
 * are generationHeight blocks tall rather than the 256 that older map generators expect. Building
 * a chunk runs in fixed phases. Density and structure terrain fill each column through the aquifer
 * sampler. Biomes are then loaded from the resulting surface heights, optional GT6 stone layers
 * are written, and surface rules rewrite the tops of solid runs, after which carvers and structure
 * map generators run and the Chunk is created. Population later runs Forge events, timed
 * generators, structure population, biome decoration and animal spawning, bracketed by a per-world
 * population queue.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.FuturaWater117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import gregapi.worldgen.StoneLayer;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.SpawnerAnimals;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.structure.MapGenMineshaft;
import net.minecraft.world.gen.structure.MapGenScatteredFeature;
import net.minecraft.world.gen.structure.MapGenStronghold;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.event.terraingen.PopulateChunkEvent;
import net.minecraftforge.event.terraingen.TerrainGen;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Chunk provider for the Futura world type.
 */
public final class ChunkProviderFutura120 implements IChunkProvider {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Futura120");
    /**
     * Counts profiled chunk generations across every instance; once it reaches 8, func_73154_d
     * stops creating GenerationTimings and stops logging.
     */
    private static int profiledChunks;
    /**
     * Read with getAndIncrement, so only the first eight populations across all instances log
     * their timings.
     */
    private static final AtomicInteger PROFILED_POPULATIONS = new AtomicInteger();
    /**
     * Running totals printed as calls=village/ancient_city in the population log line; both grow
     * only when map features are enabled.
     */
    private static final AtomicLong VILLAGE_POPULATION_CALLS = new AtomicLong();
    private static final AtomicLong ANCIENT_CITY_POPULATION_CALLS = new AtomicLong();
    /** Exact 1.20.2 overworld absolute Y range, represented as shifted legacy 0-383. */
    public static final int PHYSICAL_HEIGHT = 384;
    /**
     * Sea level in the shifted legacy Y space. It is passed to the aquifer sampler and used as the
     * height for the frozen ocean temperature check.
     */
    public static final int SEA_LEVEL = 127;
    /**
     * Futura Y of modern Y 0; baseRock returns deepslate for every y below it.
     */
    private static final int SOLID_DEEPSLATE_TOP = FuturaMountainDensityRouter120.modernToFuturaY(0);
    /**
     * Futura Y of modern Y 8; from here up baseRock returns the plain stone block, and between the
     * two tops a vertical gradient decides per position.
     */
    private static final int MIXED_DEEPSLATE_TOP = FuturaMountainDensityRouter120.modernToFuturaY(8);
    /** Stone sequence bottom used when a rock run reaches the bottom of the column. */
    public static final int WAY_BELOW_MIN_Y_1202 = -536870656;
    private final World world;
    private final long seed;
    private final FuturaMountainDensityRouter120 terrain;
    private final FuturaWorldChunkManager120 biomeManager;
    private final FuturaSurfaceSystem120 surfaceSystem;
    private final CaveDensityRuntime120 caves;
    private final AquiferSampler120 aquifers;
    private final FuturaCarverRuntime120 carvers;
    private final FuturaBiomeDecorator120 biomeDecorator;
    private final FuturaOreVein120 oreVeins;
    /**
     * Read once from the world info. When false, structure terrain, map generators, structure
     * population and the ancient city spawn check are all skipped.
     */
    private final boolean mapFeaturesEnabled;
    /**
     * Blocks per column in the raw arrays. Every raw index in this class is (localX * 16 + localZ)
     * * generationHeight + y.
     */
    private final int generationHeight;
    /**
     * These hold whatever InitMapGenEvent returned, which may be a replacement;
     * runRawMapGenerators checks their classes to pick the block array it passes.
     */
    private MapGenMineshaft mineshaftGenerator;
    private MapGenStronghold strongholdGenerator;
    private MapGenScatteredFeature scatteredFeatureGenerator;

    /**
     * Rejects worlds that are not exactly the Futura type, then builds every sampler from the
     * world seed. The world's chunk manager must be a FuturaWorldChunkManager120, or the cast
     * throws ClassCastException. The field initializers for forgeTimings and populationQueue run
     * before this body, so populationQueue is already set when attach is called at the end.
     */
    public ChunkProviderFutura120(World world) {
        if (!FuturaWorldType120.isFutura(world)) {
            throw new IllegalArgumentException("Futura provider requires exact world type");
        }
        this.world = world;
        this.generationHeight = FuturaHeight120.generatorHeight(world);
        this.seed = world.func_72905_C();
        this.terrain = new FuturaMountainDensityRouter120(seed);
        this.biomeManager = (FuturaWorldChunkManager120) world.func_72959_q();
        this.surfaceSystem = new FuturaSurfaceSystem120(seed);
        this.caves = new CaveDensityRuntime120(seed);
        // Aquifers span from modern Y -54, converted to Futura Y, up to the top index of the
        // column, and receive SEA_LEVEL; the carvers share this same sampler.
        this.aquifers = new AquiferSampler120(
                seed,
                SEA_LEVEL,
                CaveDensityRuntime120.modernToFuturaY(-54),
                terrain,
                generationHeight - 1);
        this.carvers = new FuturaCarverRuntime120(seed, aquifers);
        this.biomeDecorator = new FuturaBiomeDecorator120(terrain);
        this.oreVeins = new FuturaOreVein120(seed);
        this.mapFeaturesEnabled = world.func_72912_H().func_76089_r();
        // Each generator is offered to TerrainGen.getModdedMapGen so event listeners may swap it;
        // a replacement must still extend the vanilla class, or the cast fails here.
        this.mineshaftGenerator = (MapGenMineshaft) TerrainGen.getModdedMapGen(
                new FuturaStructureGenerators120.Mineshaft(), InitMapGenEvent.EventType.MINESHAFT);
        this.strongholdGenerator = (MapGenStronghold) TerrainGen.getModdedMapGen(
                new FuturaStructureGenerators120.Stronghold(terrain), InitMapGenEvent.EventType.STRONGHOLD);
        this.scatteredFeatureGenerator = (MapGenScatteredFeature) TerrainGen.getModdedMapGen(
                new FuturaStructureGenerators120.Scattered(), InitMapGenEvent.EventType.SCATTERED_FEATURE);
        this.populationQueue.attach(world);
    }

    /**
     * Builds a complete chunk in numbered phases that all write into one Block array and one
     * metadata array. The phase order matters: surfaces from phase 2 feed biome loading, biomes
     * feed GT6 layers and surface rules, and carvers and map generators cut into the finished
     * surface. Throws IllegalStateException if the world is no longer the Futura type.
     */
    @Override
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        requireFutura();
        long started = System.nanoTime();
        // Only the first eight calls across all instances are profiled. Otherwise timings stays
        // null, and every timing write below is guarded by profile or by a null check.
        boolean profile = profiledChunks < 8;
        if (profile) profiledChunks++;
        GenerationTimings timings = profile ? new GenerationTimings() : null;
        Block[] blocks = new Block[256 * generationHeight];
        byte[] metadata = new byte[blocks.length];
        // Highest non-null y of each column, indexed localX + localZ * 16 and filled by
        // generateBaseColumn.
        int[] surfaces = new int[256];
        // Scratch buffer of one density per y, reused by all 256 columns of this chunk.
        double[] densityColumn = new double[generationHeight];
        /* 1. Build the density grid, structure terrain and ore veins. */
        long phaseStarted = System.nanoTime();
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 3);
        CaveNoiseChunk120 noiseChunk = terrain.createNoiseChunk(chunkX, chunkZ, generationHeight, caves);
        // With map features off, a fresh FuturaVillageTerrain120 with nothing added is used, so
        // generateBaseColumn can sample it without a branch.
        FuturaVillageTerrain120 villageTerrain = mapFeaturesEnabled
                ? FuturaVillageGenerator120.terrainForChunk(world, terrain, chunkX, chunkZ)
                : new FuturaVillageTerrain120();
        // Outposts add their terrain to the same object only when map features are on and the
        // VillageAndPillage registry has been initialized.
        if (mapFeaturesEnabled && com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage
                .VillageAndPillageUpdate.isInitialized()) {
            com.teltavel.htgt6.minecraft1202.Module.World.VillageAndPillage.PillagerOutpostGenerator
                    .addTerrain(world, chunkX, chunkZ, villageTerrain);
        }
        if (mapFeaturesEnabled) {
            FuturaAncientCityGenerator120.addTerrain(world, chunkX, chunkZ, terrain, villageTerrain);
        }
        FuturaOreVein120.Chunk veinChunk = oreVeins.chunk(chunkX, chunkZ, generationHeight);
        if (profile) timings.noiseGrid = System.nanoTime() - phaseStarted;

        /* 2. Fill each column from density, aquifers and ore veins. */
        phaseStarted = System.nanoTime();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                // The biome and surface arrays are x-major (localX + localZ * 16), while raw block
                // columns are z-major (localX * 16 + localZ); for localX 1 and localZ 2 these give
                // 33 and 18.
                int biomeIndex = localX + localZ * 16;
                int worldX = (chunkX << 4) + localX;
                int worldZ = (chunkZ << 4) + localZ;
                surfaces[biomeIndex] = generateBaseColumn(
                        blocks, localX, localZ, worldX, worldZ,
                        noiseChunk, veinChunk, metadata, densityColumn, timings, villageTerrain);
            }
        }

        /* 3. Load the surface biomes. */
        phaseStarted = System.nanoTime();
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 4);
        // Uses the surface heights just computed, so this must follow phase 2.
        BiomeGenBase[] biomes = biomeManager.loadSurfaceBiomeData(
                null, chunkX << 4, chunkZ << 4, 16, 16, surfaces, terrain);
        if (profile) timings.biomes = System.nanoTime() - phaseStarted;
        /* 4. GT6 stone layers. */
        phaseStarted = System.nanoTime();
        // Layer stones are written straight into the raw arrays, before the surface rules run, and
        // only when this config option is on; isSurfaceReplaceable accepts them for that reason.
        if (HTGT6Config.FIX_GT6_STONE_GEN_LAG) {
            HTGT6Transformer.generateGTFuturaStoneLayersInChunkArray(
                    world, chunkX, chunkZ, blocks, metadata, biomes);
        }
        if (profile) timings.gt6 = System.nanoTime() - phaseStarted;
        /* 5. Apply the surface rules. */
        phaseStarted = System.nanoTime();
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 5);
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        // Preliminary surfaces are sampled once at the four corners of the chunk area, including
        // the +16 corners on neighbouring chunks, and passed to every column's applySurface.
        int preliminaryNorthWest = clippedPreliminarySurface(originX, originZ);
        int preliminaryNorthEast = clippedPreliminarySurface(originX + 16, originZ);
        int preliminarySouthWest = clippedPreliminarySurface(originX, originZ + 16);
        int preliminarySouthEast = clippedPreliminarySurface(originX + 16, originZ + 16);
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int biomeIndex = localX + localZ * 16;
                int worldX = (chunkX << 4) + localX;
                int worldZ = (chunkZ << 4) + localZ;
                applySurface(blocks, metadata, surfaces, localX, localZ, biomes[biomeIndex], worldX, worldZ,
                        preliminaryNorthWest, preliminaryNorthEast, preliminarySouthWest, preliminarySouthEast);
            }
        }
        /* 6. GT6 water, then carvers. */
        if (HTGT6Config.FIX_GT6_WATER_TICK_UPDATE) {
            // Runs after the surface rules and before the carvers, and only with this config
            // option.
            HTGT6Transformer.generateGTFuturaWaterInBiomeArray(blocks, biomes);
        }
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 6);
        // Carvers cut into the finished surface; their time is counted under the surface label.
        carvers.carve(blocks, metadata, generationHeight, chunkX, chunkZ);
        if (profile) timings.surface = System.nanoTime() - phaseStarted;
        /* 7. Structure map generators on the lower legacy volume. */
        phaseStarted = System.nanoTime();
        if (mapFeaturesEnabled) {
            runRawMapGenerators(blocks, chunkX, chunkZ);
        }
        if (profile) timings.mapgen = System.nanoTime() - phaseStarted;
        /* 8. Build the chunk with its biome data. */
        phaseStarted = System.nanoTime();
        // The Chunk is built from arrays sized 256 * generationHeight, not 256 * 256.
        Chunk chunk = new Chunk(world, blocks, metadata, chunkX, chunkZ);
        HTGT6Transformer.fillGeneratedChunkBiomeIds(chunk, biomes);
        // Writes the chunk's biome volume after the flat biome ids have been filled.
        FuturaBiomeVolume118.generate(chunk, biomeManager, terrain);
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 7);
        // Timed together with Chunk construction under the chunk/skylight label.
        chunk.func_76603_b();
        com.teltavel.htgt6.common.ui.WorldPreparation120.stageDone(world, chunkX, chunkZ, false);
        if (profile) {
            timings.chunk = System.nanoTime() - phaseStarted;
            // All values are truncated to whole milliseconds; interpolate, caves and aquifer are
            // summed over all 256 columns.
            LOGGER.info("Futura chunk {},{} timings: grid={}ms, interpolate={}ms, caves={}ms, aquifer/material={}ms, "
                            + "biomes={}ms, GT6={}ms, surface={}ms, mapgen={}ms, chunk/skylight={}ms, total={}ms",
                    chunkX, chunkZ, millis(timings.noiseGrid), millis(timings.interpolate), millis(timings.caves),
                    millis(timings.aquifer), millis(timings.biomes), millis(timings.gt6),
                    millis(timings.surface), millis(timings.mapgen), millis(timings.chunk),
                    millis(System.nanoTime() - started));
        }
        return chunk;
    }

    /**
     * legacyArrays is true when any of the three generators was replaced through InitMapGenEvent,
     * meaning it is not the matching Futura class. In that case, with generationHeight 256 the
     * chunk array itself is passed; otherwise the lowest 256 blocks of each column are staged into
     * a copy and written back after all three run. When all three are the Futura classes, null is
     * passed instead.
     */
    private void runRawMapGenerators(Block[] blocks, int chunkX, int chunkZ) {
        boolean legacyArrays = !(mineshaftGenerator
                instanceof FuturaStructureGenerators120.Mineshaft)
                || !(strongholdGenerator
                instanceof FuturaStructureGenerators120.Stronghold)
                || !(scatteredFeatureGenerator
                instanceof FuturaStructureGenerators120.Scattered);
        Block[] mapgenBlocks = legacyArrays ? blocks : null;
        if (legacyArrays && generationHeight != 256) {
            mapgenBlocks = new Block[16 * 16 * 256];
            copyLowerLegacyVolume(blocks, generationHeight, mapgenBlocks, false);
        }
        mineshaftGenerator.func_151539_a(this, world, chunkX, chunkZ, mapgenBlocks);
        strongholdGenerator.func_151539_a(this, world, chunkX, chunkZ, mapgenBlocks);
        scatteredFeatureGenerator.func_151539_a(this, world, chunkX, chunkZ, mapgenBlocks);
        // Copies back only when a separate staging array was used; blocks at y 256 and above are
        // left as they were.
        if (mapgenBlocks != null && mapgenBlocks != blocks) {
            copyLowerLegacyVolume(blocks, generationHeight, mapgenBlocks, true);
        }
    }

    /** Copies the lowest 256 blocks of every column between the extended and legacy arrays. */
    public static void copyLowerLegacyVolume(
            Block[] extended, int height, Block[] legacy, boolean toExtended) {
        // Both arrays are validated first: extended must hold 256 columns of height blocks and
        // legacy 256 columns of 256, otherwise IllegalArgumentException is thrown.
        int legacyHeight = 256;
        if (extended == null || legacy == null || height < legacyHeight
                || extended.length != 16 * 16 * height
                || legacy.length != 16 * 16 * legacyHeight) {
            throw new IllegalArgumentException("Invalid mapgen staging arrays");
        }
        // Each column is contiguous in both layouts, so one arraycopy of 256 blocks per column
        // suffices; with height 384, column 2 starts at 768 in extended and 512 in legacy.
        for (int column = 0; column < 256; column++) {
            int extendedBase = column * height;
            int legacyBase = column * legacyHeight;
            if (toExtended) {
                System.arraycopy(legacy, legacyBase, extended, extendedBase, legacyHeight);
            } else {
                System.arraycopy(extended, extendedBase, legacy, legacyBase, legacyHeight);
            }
        }
    }

    /** Index of a block in a raw chunk array of the given height. */
    public static int rawArrayIndex(int height, int localX, int y, int localZ) {
        // Throws for heights below 256 or coordinates outside the column. For height 384, localX
        // 1, y 10 and localZ 2 the index is (16 + 2) * 384 + 10 = 6922.
        if (height < 256 || localX < 0 || localX >= 16 || localZ < 0 || localZ >= 16
                || y < 0 || y >= height) {
            throw new IllegalArgumentException("Invalid raw chunk coordinate");
        }
        return (localX * 16 + localZ) * height + y;
    }

    /**
     * Fills one column from bottom to top and returns its highest non-null y, fluids included, or
     * 0 when every block above y 0 is null.
     */
    private int generateBaseColumn(
            Block[] blocks, int localX, int localZ, int x, int z,
            CaveNoiseChunk120 noiseChunk, FuturaOreVein120.Chunk veinChunk,
            byte[] metadata, double[] densities, GenerationTimings timings,
            FuturaVillageTerrain120 villageTerrain) {
        int base = (localX * 16 + localZ) * generationHeight;
        long phaseStarted = timings == null ? 0L : System.nanoTime();
        // Fills densities for every y of this column from the chunk's noise before any block is
        // placed.
        noiseChunk.fillColumn(localX, localZ, 1, densities);
        if (timings != null) { timings.interpolate += System.nanoTime() - phaseStarted; phaseStarted = System.nanoTime(); }
        if (timings != null) { timings.caves += System.nanoTime() - phaseStarted; phaseStarted = System.nanoTime(); }
        for (int y = 0; y < generationHeight; y++) {
            int index = base + y;
            // The bedrock_floor gradient between modern Y -64 and -59 takes precedence over
            // density and aquifers for this y.
            if (surfaceSystem.verticalGradient("minecraft:bedrock_floor", x, y, z, -64, -59)) {
                blocks[index] = Blocks.field_150357_h;
                continue;
            }
            // Rock is chosen first so the vein lookup can be skipped where it is deepslate.
            Block rock = baseRock(x, y, z);
            /* Structure terrain density is added before the solid test. */
            double routedDensity = densities[y] + villageTerrain.sample(x, y, z);
            // Positive combined density is solid without consulting aquifers. A vein replaces the
            // rock except on deepslate, and only vein blocks write metadata, so other entries keep
            // the array's default of 0.
            if (routedDensity > 0.0D) {
                FuturaOreVein120.State vein = rock == Backport120Content.deepslate
                        ? null : veinChunk.sample(localX, y, localZ);
                blocks[index] = vein == null ? rock : vein.block;
                if (vein != null) metadata[index] = vein.metadata;
                continue;
            }
            // Aquifers receive the modern Y and the combined density and return a decision; any
            // decision other than SOLID, WATER or LAVA leaves null, which applySurface treats as a
            // break between runs.
            AquiferSampler120.Result result = aquifers.sampleDensity(
                    x, CaveDensityRuntime120.futuraToModernY(y), z, routedDensity);
            switch (result.decision) {
                case SOLID:
                    FuturaOreVein120.State vein = rock == Backport120Content.deepslate ? null
                            : veinChunk.sample(localX, y, localZ);
                    blocks[index] = vein == null ? rock : vein.block;
                    if (vein != null) metadata[index] = vein.metadata;
                    break;
                case WATER: blocks[index] = Blocks.field_150355_j; break;
                case LAVA: blocks[index] = Blocks.field_150353_l; break;
                default: blocks[index] = null; break;
            }
        }
        if (timings != null) timings.aquifer += System.nanoTime() - phaseStarted;
        // Scans down from the top for the surface; y 0 is never examined.
        for (int y = generationHeight - 1; y > 0; y--) {
            if (blocks[base + y] != null) return y;
        }
        return 0;
    }

    /**
     * Clamps the router's preliminary surface to the column's top index, and maps
     * Integer.MAX_VALUE to that index too. With generationHeight 384, a result of 500 becomes 383,
     * while 90 stays 90.
     */
    private int clippedPreliminarySurface(int x, int z) {
        int surface = terrain.preliminarySurfaceLevel(x, z, generationHeight - 1);
        return surface == Integer.MAX_VALUE ? generationHeight - 1
                : Math.min(generationHeight - 1, surface);
    }

    /**
     * Nanosecond totals for one profiled chunk; interpolate, caves and aquifer accumulate across
     * all 256 columns.
     */
    private static final class GenerationTimings {
        long noiseGrid;
        long interpolate;
        long caves;
        long aquifer;
        long biomes;
        long gt6;
        long surface;
        long mapgen;
        long chunk;
    }

    /**
     * Three bands: deepslate below SOLID_DEEPSLATE_TOP, the plain stone block at or above
     * MIXED_DEEPSLATE_TOP, and between them a deepslate gradient over modern Y 0 to 8 that decides
     * per position.
     */
    private Block baseRock(int x, int y, int z) {
        if (y < SOLID_DEEPSLATE_TOP) {
            return Backport120Content.deepslate;
        }
        if (y >= MIXED_DEEPSLATE_TOP) {
            return Blocks.field_150348_b;
        }
        return surfaceSystem.verticalGradient(
                "minecraft:deepslate", x, y, z, 0, 8)
                ? Backport120Content.deepslate : Blocks.field_150348_b;
    }

    /**
     * Walks one column from the top down and lets the surface rules replace blocks. For each solid
     * block it tracks its depth from the top, its height above the bottom of its run and the
     * current water surface. It reads the phase 2 surfaces and the loaded biome, so it must run
     * after generateBaseColumn and biome loading.
     */
    private void applySurface(
            Block[] blocks, byte[] metadata, int[] surfaceHeights, int localX, int localZ,
            BiomeGenBase biome, int x, int z, int preliminaryNorthWest, int preliminaryNorthEast,
            int preliminarySouthWest, int preliminarySouthEast) {
        int base = (localX * 16 + localZ) * generationHeight;
        int biomeId = biome.field_76756_M;
        // One above the column's highest non-null block; both extension calls use it as the column
        // surface.
        int extensionSurface = surfaceHeights[localX + localZ * 16] + 1;
        // Biome id 165 gets an extra extension pass before any rule runs.
        if (biomeId == 165) {
            surfaceSystem.erodedBadlandsExtension(blocks, base, x, z, extensionSurface, generationHeight);
        }
        int depth = surfaceSystem.surfaceDepth(x, z);
        // Combines the four corner heights prepared in func_73154_d with this column's depth.
        int preliminarySurface = surfaceSystem.preliminarySurface(x, z,
                preliminaryNorthWest, preliminaryNorthEast, preliminarySouthWest, preliminarySouthEast,
                depth);
        // Frozen biomes run an ocean extension first; its last argument is whether the temperature
        // at sea level exceeds 0.1.
        if (FuturaOceanTemperature120.isFrozen(biome)) {
            surfaceSystem.frozenOceanExtension(blocks, metadata, base, x, z,
                    preliminarySurface, extensionSurface, SEA_LEVEL, generationHeight,
                    FuturaOceanTemperature120.temperature(biome, x, SEA_LEVEL, z) > 0.1F);
        }
        FuturaSurfaceContext120 surface = new FuturaSurfaceContext120().setColumn(
                depth,
                surfaceSystem.surfaceSecondary(x, z),
                preliminarySurface,
                surfaceSystem.steep(localX, localZ, surfaceHeights));
        MutableDensityContext120 biomeSample = new MutableDensityContext120();

        /* Stone depth is counted from the top of each solid run; water height
         * is tracked per run of fluid. */
        int stoneDepthAbove = 0;
        // MIN_VALUE means no fluid has been seen since the last null block; MAX_VALUE for the
        // bottom forces findStoneSequenceBottom at the next solid block.
        int waterHeight = Integer.MIN_VALUE;
        int stoneSequenceBottom = Integer.MAX_VALUE;
        // primarySurfaceFound marks the first solid block from the top; primarySurfaceSequence
        // stays true only until a null or fluid block ends that first run.
        boolean primarySurfaceFound = false;
        boolean primarySurfaceSequence = false;
        for (int y = generationHeight - 1; y > 0; y--) {
            int index = base + y;
            Block block = blocks[index];
            // A null block resets the depth count, the water height and the cached bottom.
            if (block == null) {
                stoneDepthAbove = 0;
                waterHeight = Integer.MIN_VALUE;
                stoneSequenceBottom = Integer.MAX_VALUE;
                if (primarySurfaceFound) primarySurfaceSequence = false;
                continue;
            }
            Material material = block.func_149688_o();
            // Fluid records the first fluid y + 1 as the water surface and drops the cached
            // bottom, but does not reset stoneDepthAbove.
            if (material.func_76224_d()) {
                if (waterHeight == Integer.MIN_VALUE) waterHeight = y + 1;
                stoneSequenceBottom = Integer.MAX_VALUE;
                if (primarySurfaceFound) primarySurfaceSequence = false;
                continue;
            }
            if (!primarySurfaceFound) {
                primarySurfaceFound = true;
                primarySurfaceSequence = true;
            }
            // Recomputed only when the cached bottom is at or above y, as at the first solid block
            // after a reset. For a run from y 60 down to 51 the bottom is 51, and at y 60
            // stoneDepthBelow is 60 - 51 + 1 = 10.
            if (stoneSequenceBottom >= y) {
                stoneSequenceBottom = findStoneSequenceBottom(blocks, base, y);
            }
            stoneDepthAbove++;
            int stoneDepthBelow = y - stoneSequenceBottom + 1;
            // The first setBlock leaves the cold flag false, so the per-height biome below is
            // fetched only for blocks that mayApply accepts.
            surface.setBlock(y, stoneDepthAbove, stoneDepthBelow,
                    waterHeight, false);
            // The second flag passed to mayApply is true for the block placed by the bedrock_floor
            // gradient or for any non-solid material.
            if (!surface.mayApply(isSurfaceReplaceable(
                            block, metadata[index], primarySurfaceSequence),
                    block == Blocks.field_150357_h
                            || !material.func_76220_a())) {
                continue;
            }
            /* Surface rules use the biome at this block's height. */
            BiomeGenBase ruleBiome = biomeManager.getSurfaceBiomeAt(
                    x, y, z, terrain, biomeSample);
            // The second setBlock adds the cold flag: the temperature at this exact height is
            // below 0.15.
            surface.setBlock(y, stoneDepthAbove, stoneDepthBelow, waterHeight,
                    FuturaOceanTemperature120.temperature(
                            ruleBiome, x, y, z) < 0.15F);
            // The rules may return null, which leaves the block unchanged.
            FuturaSurfaceRules120.State selected =
                    FuturaOverworldSurfaceRules120.select(
                            surfaceSystem, surface, ruleBiome, x, z);
            if (FuturaModBiomes120.external(ruleBiome)
                    && primarySurfaceSequence && stoneDepthAbove <= depth) {
                /* Biomes from other mods use their own top block at the surface
                 * above water and their filler block below it. */
                Block modSurface = stoneDepthAbove == 1 && y >= waterHeight
                        ? ruleBiome.field_76752_A : ruleBiome.field_76753_B;
                // This override applies only within depth of the top of the first run. The top
                // block carries the biome's metadata field and the filler gets 0; a null biome
                // block keeps the rule result.
                if (modSurface != null) {
                    selected = new FuturaSurfaceRules120.State(modSurface,
                            modSurface == ruleBiome.field_76752_A
                                    ? ruleBiome.field_150604_aj : 0);
                }
            }
            if (selected != null) {
                blocks[index] = selected.block;
                metadata[index] = (byte) selected.metadata;
            }
        }
    }

    /** Finds the bottom of the contiguous rock sequence containing y. */
    public static int findStoneSequenceBottom(Block[] blocks, int base, int y) {
        // Walks down from y - 1 and returns the y just above the first null or fluid block. If the
        // scan reaches y 1 without finding one, WAY_BELOW_MIN_Y_1202 is returned, and
        // stoneDepthBelow becomes very large; at y 70 it is 536870727.
        int bottom = WAY_BELOW_MIN_Y_1202;
        for (int belowY = y - 1; belowY > 0; belowY--) {
            Block below = blocks[base + belowY];
            if (below == null || below.func_149688_o().func_76224_d()) {
                return belowY + 1;
            }
        }
        return bottom;
    }

    /** Accepts stone anywhere, and deepslate and GT6 layer stones in the primary surface sequence. */
    public static boolean isSurfaceReplaceable(Block block, int metadata, boolean primarySurfaceSequence) {
        // Null is never replaceable, while the plain stone block always is, even outside the
        // primary sequence.
        if (block == null) return false;
        if (block == Blocks.field_150348_b) return true;
        /* Packed ice and snow blocks are never replaced. */
        if (!primarySurfaceSequence
                || block == Blocks.field_150403_cj
                || block == Blocks.field_150433_aE) {
            return false;
        }
        // Within the primary sequence, deepslate and any StoneLayer whose stone block and metadata
        // both match are accepted; null entries in LAYERS are skipped.
        if (block == Backport120Content.deepslate) return true;
        for (StoneLayer layer : StoneLayer.LAYERS) {
            if (layer != null && layer.mStone == block && layer.mMetaStone == metadata) return true;
        }
        return false;
    }

    /** Seed-based surface height without loading chunks. */
    public static int estimateSurfaceHeight(long seed, int x, int z) {
        // All three overloads use PHYSICAL_HEIGHT - 1, index 383, as the ceiling rather than this
        // provider's generationHeight.
        return FuturaSurfaceEstimator120.estimate(seed, x, z, PHYSICAL_HEIGHT - 1);
    }

    /** Reuses an existing terrain router. */
    static int estimateSurfaceHeight(FuturaMountainDensityRouter120 router, int x, int z) {
        // Avoids building a new router from the seed for each estimate.
        return FuturaSurfaceEstimator120.estimate(router, x, z, PHYSICAL_HEIGHT - 1);
    }

    /** Reuses both an existing terrain router and a scratch density context. */
    static int estimateSurfaceHeight(FuturaMountainDensityRouter120 router,
            MutableDensityContext120 sample, int x, int z) {
        // Also reuses the caller's scratch context across repeated calls.
        return FuturaSurfaceEstimator120.estimate(
                router, sample, x, z, PHYSICAL_HEIGHT - 1);
    }

    /**
     * Its generateWorld call is what population times as legacy.
     */
    private final FuturaForgeTimings forgeTimings = new FuturaForgeTimings();
    /**
     * Brackets every population: begin may refuse it, failed and end close it, and drain runs
     * afterwards.
     */
    private final FuturaPopulationQueue120 populationQueue = new FuturaPopulationQueue120();
    /**
     * Populates a chunk only when populationQueue.begin allows it. A static BlockFalling flag is
     * forced to true for the whole population and restored in finally, even when a step throws. On
     * a RuntimeException or Error, the queue is marked failed, the preparation stage is closed as
     * unsuccessful and the failure is rethrown, so drain runs only after a successful population.
     */
    @Override
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        requireFutura();
        if (!populationQueue.begin(world, chunkX, chunkZ)) {
            return;
        }
        com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 8);
        boolean previousFalling = BlockFalling.field_149832_M;
        long populationStarted = System.nanoTime();
        long villageNanos = 0L;
        long ancientCityNanos = 0L;
        long legacyNanos = 0L;
        long decorationNanos = 0L;
        BlockFalling.field_149832_M = true;
        try {
            FuturaGenerationRegion120 region = new FuturaGenerationRegion120(world, chunkX, chunkZ);
            int x = chunkX << 4;
            int z = chunkZ << 4;
            Random random = new Random(seed);
            // Both multipliers are forced odd: nextLong / 2 * 2 + 1 turns -7 into -5 and 8 into 9.
            // The chunk seed mixes them with the chunk coordinates and the world seed, so each
            // chunk gets a repeatable Random.
            long oddX = random.nextLong() / 2L * 2L + 1L;
            long oddZ = random.nextLong() / 2L * 2L + 1L;
            random.setSeed((long) chunkX * oddX + (long) chunkZ * oddZ ^ seed);
            // Sampled at the +16 corner of the chunk area; used only for animal spawning.
            BiomeGenBase biome = world.func_72807_a(x + 16, z + 16);
            boolean villageGenerated = false;
            // The Pre event carries false because the village step has not run yet at this point.
            MinecraftForge.EVENT_BUS.post(new PopulateChunkEvent.Pre(
                    provider, world, random, chunkX, chunkZ, false));
            long legacyStarted = System.nanoTime();
            forgeTimings.generateWorld(chunkX, chunkZ, world, this, provider);
            legacyNanos = System.nanoTime() - legacyStarted;
            // Order is mineshaft, village, stronghold, scattered features, ancient city; the
            // village result is later passed to decoration, the animal event and the Post event.
            if (mapFeaturesEnabled) {
                mineshaftGenerator.func_75051_a(world, random, chunkX, chunkZ);
                long villageStarted = System.nanoTime();
                VILLAGE_POPULATION_CALLS.incrementAndGet();
                villageGenerated = FuturaVillageGenerator120.populateChunkAndEnsureResidents(world, chunkX, chunkZ, terrain);
                villageNanos = System.nanoTime() - villageStarted;
                strongholdGenerator.func_75051_a(world, random, chunkX, chunkZ);
                scatteredFeatureGenerator.func_75051_a(world, random, chunkX, chunkZ);
                long ancientCityStarted = System.nanoTime();
                ANCIENT_CITY_POPULATION_CALLS.incrementAndGet();
                FuturaAncientCityGenerator120.populateChunk(world, chunkX, chunkZ, terrain);
                ancientCityNanos = System.nanoTime() - ancientCityStarted;
            }
            long decorationStarted = System.nanoTime();
            // Decoration writes through the region built for this chunk and learns whether a
            // village was generated.
            biomeDecorator.decorate(region, this, provider, chunkX, chunkZ, generationHeight, villageGenerated);
            decorationNanos = System.nanoTime() - decorationStarted;
            com.teltavel.htgt6.common.ui.WorldPreparation120.stage(world, chunkX, chunkZ, 9);
            // Animals spawn over the 16 by 16 area offset by 8 unless a listener denies the
            // ANIMALS populate event.
            if (TerrainGen.populate(provider, world, random, chunkX, chunkZ, villageGenerated,
                    PopulateChunkEvent.Populate.EventType.ANIMALS)) {
                SpawnerAnimals.func_77191_a(world, biome, x + 8, z + 8, 16, 16, random);
            }
            MinecraftForge.EVENT_BUS.post(new PopulateChunkEvent.Post(
                    provider, world, random, chunkX, chunkZ, villageGenerated));
            if (mapFeaturesEnabled) {
                // Called after the Post event, so every listener on that event has already run.
                FuturaVillageGenerator120.restoreChunkAfterWorldGenerators(world, chunkX, chunkZ, terrain);
            }
            FuturaWater117.finishGeneration(world, chunkX, chunkZ);
            com.teltavel.htgt6.common.ui.WorldPreparation120.stageDone(world, chunkX, chunkZ, true);
            // Counted only for populations that finished without an exception.
            int profileIndex = PROFILED_POPULATIONS.getAndIncrement();
            if (profileIndex < 8) {
                LOGGER.info("Futura population {},{} structure timings: village={}ms, ancient_city={}ms, "
                                + "legacy={}ms, decoration={}ms, total={}ms, calls={}/{}",
                        chunkX, chunkZ, millis(villageNanos), millis(ancientCityNanos),
                        millis(legacyNanos), millis(decorationNanos),
                        millis(System.nanoTime() - populationStarted),
                        VILLAGE_POPULATION_CALLS.get(), ANCIENT_CITY_POPULATION_CALLS.get());
            }
        } catch (RuntimeException | Error failure) {
            populationQueue.failed(world);
            com.teltavel.htgt6.common.ui.WorldPreparation120.stageDone(world, chunkX, chunkZ, false);
            throw failure;
        } finally {
            BlockFalling.field_149832_M = previousFalling;
            populationQueue.end();
        }
        // Reached only when no exception escaped the try block.
        populationQueue.drain(world, provider);
    }

    /**
     * Truncates toward zero: 2,500,000 ns gives 2 ms.
     */
    private static long millis(long nanos) {
        return nanos / 1_000_000L;
    }

    /**
     * Guards both entry points, so a provider attached to another world type fails before writing
     * anything.
     */
    private void requireFutura() {
        if (!FuturaWorldType120.isFutura(world)) {
            throw new IllegalStateException("Futura provider attached to another world type");
        }
    }

    /**
     * Always reports true, whatever the coordinates.
     */
    @Override
    public boolean func_73149_a(int x, int z) {
        return true;
    }

    /**
     * Builds a fresh chunk on every call by delegating to func_73154_d.
     */
    public Chunk func_73158_c(int x, int z) {
        return func_73154_d(x, z);
    }

    /**
     * Nothing is saved here; always returns true.
     */
    public boolean func_73151_a(boolean all, IProgressUpdate progress) {
        return true;
    }

    public void func_104112_b() {
    }

    public boolean func_73156_b() {
        return false;
    }

    @Override
    public boolean func_73157_c() {
        return true;
    }

    public String func_73148_d() {
        return "Futura120LevelSource";
    }

    @Override
    public int func_73152_e() {
        return 0;
    }

    /**
     * Checks run in order. Inside an ancient city there are no spawns, and monsters inside a
     * scattered feature use that feature's list. The underground biome at this exact position with
     * id 5011 gives none. Water creatures use fixed lists for ids 5009 and 5010, and otherwise the
     * biome list passed through withGlowSquid. Everything else uses the underground biome, or the
     * surface biome when that lookup returns null.
     */
    @Override
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
        if (mapFeaturesEnabled
                && FuturaAncientCityGenerator120.contains(world, x, y, z, terrain)) {
            return Collections.emptyList();
        }
        if (type == EnumCreatureType.monster
                && scatteredFeatureGenerator.func_143030_a(x, y, z)) {
            return scatteredFeatureGenerator.func_82667_a();
        }
        BiomeGenBase biome = biomeManager.getUndergroundBiomeAt(
                x, y, z, terrain, new MutableDensityContext120());
        if (biome != null && biome.field_76756_M == 5011) {
            return Collections.emptyList();
        }
        if (type == EnumCreatureType.waterCreature && biome != null) {
            if (biome.field_76756_M == 5009) {
                return FuturaCaveCreatureSpawns120.LUSH_WATER;
            }
            if (biome.field_76756_M == 5010) {
                return FuturaCaveCreatureSpawns120.DRIPSTONE_WATER;
            }
            return FuturaCaveCreatureSpawns120.withGlowSquid(biome.func_76747_a(type));
        }
        return (biome == null ? world.func_72807_a(x, z) : biome).func_76747_a(type);
    }

    /**
     * Only the name Stronghold is located; any other name returns null.
     */
    public ChunkPosition func_147416_a(
            World world, String structure, int x, int y, int z) {
        return "Stronghold".equals(structure)
                ? strongholdGenerator.func_151545_a(world, x, y, z) : null;
    }

    public void func_82695_e(int x, int z) {
        // Does nothing with map features off; otherwise the three generators are run with a null
        // block array, as in the non-legacy case of runRawMapGenerators.
        if (!mapFeaturesEnabled) return;
        mineshaftGenerator.func_151539_a(this, world, x, z, null);
        strongholdGenerator.func_151539_a(this, world, x, z, null);
        scatteredFeatureGenerator.func_151539_a(this, world, x, z, null);
    }
}
