/*
 * Decorates one chunk by running data-driven features step by step, in the order of
 * DecorationStep. Each step gets its feature keys from FuturaPlacementData120, and dispatch routes
 * every key by name to the ore, geode, dripstone, deep-dark, lush, vegetation, lake, dungeon,
 * spring, freeze or miscellaneous handlers. Random sources are derived from the world seed, chunk,
 * step and either a feature index or a feature name, so a chunk decorates the same way each time.
 * Forge decoration events are posted around the whole run for non-external biomes, and ore events
 * are posted around steps 6 and 7 for every biome. External biomes get their own decoration after
 * the step-9 features.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.feature.WorldGenDungeons;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.DecorateBiomeEvent;
import net.minecraftforge.event.terraingen.OreGenEvent;
import net.minecraftforge.event.terraingen.PopulateChunkEvent;
import net.minecraftforge.event.terraingen.TerrainGen;

public final class FuturaBiomeDecorator120 {
    /**
     * Each constant's ordinal is the step index passed to the placement data and the seed
     * functions, so reordering the constants changes both the run order and every derived seed.
     */
    public enum DecorationStep {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES,
        SURFACE_STRUCTURES, STRONGHOLDS, UNDERGROUND_ORES, UNDERGROUND_DECORATION,
        FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }

    private final FuturaUndergroundFeatures120 underground;
    private final FuturaDripstoneCavesRuntime120 dripstone;
    private final FuturaLushCavesRuntime120 lush;
    private final FuturaDeepDarkRuntime120 deepDark;
    private final FuturaVegetationPlacement120 vegetation;

    public FuturaBiomeDecorator120(FuturaMountainDensityRouter120 terrain) {
        this.underground = new FuturaUndergroundFeatures120(terrain);
        this.dripstone = new FuturaDripstoneCavesRuntime120(terrain);
        this.lush = new FuturaLushCavesRuntime120(terrain);
        this.deepDark = new FuturaDeepDarkRuntime120(terrain);
        this.vegetation = new FuturaVegetationPlacement120(underground);
    }

    public void decorate(World world, IChunkProvider generator, IChunkProvider provider,
                         int chunkX, int chunkZ, int generationHeight, boolean villageGenerated) {
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        // The random passed to the Pre and Post events comes from the RAW_GENERATION step with
        // feature index 0.
        Random eventRandom = featureRandom(world.func_72905_C(), chunkX, chunkZ, DecorationStep.RAW_GENERATION, 0);
        // Whether the biome is external is decided once, from the biome at the chunk centre
        // (origin + 8 on both axes), and that answer holds for the whole chunk.
        boolean external = FuturaModBiomes120.external(world.func_72807_a(originX + 8, originZ + 8));
        if (!external) {
            MinecraftForge.EVENT_BUS.post(new DecorateBiomeEvent.Pre(FuturaGenerationRegion120.unwrap(world),
                    eventRandom, originX, originZ));
        }
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        for (int step = 0; step < DecorationStep.values().length; step++) {
            Random stageRandom = featureRandom(world.func_72905_C(), chunkX, chunkZ, DecorationStep.values()[step], 0);
            // Steps 6 and 7: underground ores and underground decoration
            if (step == 6 || step == 7) {
                MinecraftForge.ORE_GEN_BUS.post(new OreGenEvent.Pre(
                        FuturaGenerationRegion120.unwrap(world), stageRandom, originX, originZ));
            }
            // Keys run in the order the placement data lists them, and each key gets its own named
            // random inside dispatch.
            for (String key : data.features(step)) {
                dispatch(world, provider, chunkX, chunkZ, generationHeight, villageGenerated, step, key);
            }
            // Step 9: vegetal decoration
            if (step == 9 && external) {
                // For external biomes, their own decoration runs after the data-driven vegetal
                // features of that step.
                FuturaModBiomes120.decorate(world, chunkX, chunkZ);
            }
            if (step == 6 || step == 7) {
                MinecraftForge.ORE_GEN_BUS.post(new OreGenEvent.Post(
                        FuturaGenerationRegion120.unwrap(world), stageRandom, originX, originZ));
            }
        }
        if (!external) {
            MinecraftForge.EVENT_BUS.post(new DecorateBiomeEvent.Post(
                    FuturaGenerationRegion120.unwrap(world), eventRandom, originX, originZ));
        }
    }

    /**
     * The random is keyed on the feature name as well as the step, so adding or removing one
     * feature does not shift the random values of the others.
     */
    private static Random namedRandom(World world, int x, int z, int step, String name) {
        return FuturaPlacementData120.INSTANCE.random(world.func_72905_C(), x, z, step, name);
    }

    private void dispatch(World world, IChunkProvider provider, int cx, int cz, int height,
                          boolean village, int step, String key) {

        Random r = namedRandom(world, cx, cz, step, key);
        // Any key with the ore prefix goes to the ore handler without using the named random, and
        // the handler looks up its own placement from the key.
        if (key.startsWith("minecraft:ore_")) {
            underground.populateOre(world, cx, cz, step, key);
        } else if (key.equals("minecraft:amethyst_geode")) {
            underground.populateGeodes(world, r, cx, cz);
        } else if (key.equals("minecraft:large_dripstone")) {
            dripstone.populateLarge(world, cx, cz, height);
        } else if (key.equals("minecraft:dripstone_cluster")
                || key.equals("minecraft:pointed_dripstone")) {
            dripstone.populateFeature(world, r, cx, cz, height, key);
        } else if (key.equals("minecraft:sculk_vein")
                || key.equals("minecraft:sculk_patch_deep_dark")) {
            deepDark.populateFeature(world, r, cx, cz, height, key);
        } else {
            // Vegetal decoration step: unowned features fall through to the generic handlers
            if (step == 9) {
                boolean owned = false;

                // Removes the 10-character "minecraft:" prefix, so "minecraft:patch_grass" is
                // checked as "patch_grass".
                if (FuturaVegetationPlacement120.supported(key.substring(10))) {
                    vegetation.populateFeature(world, cx, cz, key);
                    owned = true;
                }

                // Unlike the other branches, vegetation and lush caves are checked independently,
                // so one key can run in both handlers.
                if (FuturaLushCavesRuntime120.owns(key)) {
                    lush.populateFeature(world, r, cx, cz, height, key);
                    owned = true;
                }

                if (owned) {
                    return;
                }
            }
            // Non-vegetal keys, and vegetal keys that neither handler owns, go through this chain;
            // the lake, dungeon, spring and freeze handlers each run only if their Forge event
            // allows it.
            if (key.equals("minecraft:freeze_top_layer")) {
                freezeTopLayer(world, provider, cx, cz, village, r);
            } else if (key.startsWith("minecraft:lake_lava")) {
                if (TerrainGen.populate(provider, FuturaGenerationRegion120.unwrap(world), r, cx, cz, village,
                        PopulateChunkEvent.Populate.EventType.LAVA)) {
                    FuturaPlacementExecutor120.execute(world, cx, cz, step, key, underground, (w, random, x, y, z)
                            -> FuturaLakeFeature120.generate(w, random, FuturaPlacementData120.INSTANCE.configured("lake_lava").getAsJsonObject("config"), x, y, z));
                }
            } else if (key.startsWith("minecraft:monster_room")) {
                if (TerrainGen.populate(provider, FuturaGenerationRegion120.unwrap(world), r, cx, cz, village,
                        PopulateChunkEvent.Populate.EventType.DUNGEON)) {
                    FuturaPlacementExecutor120.execute(world, cx, cz, step, key, underground,
                            (w, random, x, y, z) -> new WorldGenDungeons().func_76484_a(w, random, x, y, z));
                }
            } else if (key.startsWith("minecraft:spring_")) {
                // Springs are gated by the decorate LAKE event, which takes block coordinates, so
                // the chunk coordinates are shifted by 4 here.
                if (TerrainGen.decorate(FuturaGenerationRegion120.unwrap(world), r, cx << 4, cz << 4,
                        DecorateBiomeEvent.Decorate.EventType.LAKE)) {
                    FuturaPlacementExecutor120.execute(world, cx, cz, step, key, underground,
                            (w, random, x, y, z) -> spring(w, key, x, y, z));
                }
            } else {
                FuturaMiscFeatures120.populate(world, cx, cz, step, key, underground);
            }
        }
    }

    /**
     * Places a single spring source only where the configured shape matches exactly; any failed
     * check returns without changing the world.
     */
    private static void spring(World world, String key, int x, int y, int z) {
        // Requires one block of room above and below inside the world height, because the checks
        // read y+1 and y-1.
        if (y < 1 || y >= world.func_72800_K() - 1) {
            return;
        }

        // The configured feature is found through the placed feature's "feature" field, and its
        // config supplies valid_blocks, requires_block_below, rock_count, hole_count and state.
        JsonObject config = FuturaPlacementData120.INSTANCE.configured(
                FuturaPlacementData120.INSTANCE.placed(key).get("feature").getAsString()
        ).getAsJsonObject("config");

        JsonObject predicate = new JsonObject();
        predicate.addProperty("type", "minecraft:matching_blocks");
        predicate.add("blocks", config.get("valid_blocks"));
        // The block above must always be a valid block; the block below is checked only when the
        // config asks for it.
        if (!FuturaBlockState120.predicate(world, predicate, x, y + 1, z)) {
            return;
        }
        if (config.get("requires_block_below").getAsBoolean()
                && !FuturaBlockState120.predicate(world, predicate, x, y - 1, z)) {
            return;
        }
        // The spring position itself may be either air or a valid block.
        if (!world.func_147437_c(x, y, z) && !FuturaBlockState120.predicate(world, predicate, x, y, z)) {
            return;
        }

        int rock = 0;
        int air = 0;
        // Four horizontal neighbours and the block below are counted; the block above is not
        // counted.
        int[][] offsets = {{-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}, {0, -1, 0}};
        for (int[] d : offsets) {
            if (FuturaBlockState120.predicate(world, predicate,
                    x + d[0], y + d[1], z + d[2])) {
                rock++;
            }
            if (world.func_147437_c(x + d[0], y + d[1], z + d[2])) {
                air++;
            }
        }
        // Both counts must match exactly: with rock_count 4 and hole_count 1, four valid
        // neighbours and one air opening pass, but five valid neighbours fail.
        if (rock != config.get("rock_count").getAsInt()
                || air != config.get("hole_count").getAsInt()) {
            return;
        }

        // A state named minecraft:water gives flowing water; any other name gives flowing lava.
        Block liquid = config.getAsJsonObject("state").get("Name").getAsString()
                .equals("minecraft:water") ? Blocks.field_150358_i : Blocks.field_150356_k;
        world.func_147465_d(x, y, z, liquid, 0, 2);
        // The liquid is placed with flag 2, and a block update is scheduled with delay 0 so it
        // starts flowing on the next tick.
        world.func_147464_a(x, y, z, liquid, 0);
    }

    /**
     * Freezes the top of each column in the chunk after the ICE event allows it, using the given
     * random only for that event check.
     */
    private static void freezeTopLayer(World world, IChunkProvider provider, int chunkX, int chunkZ,
                                       boolean village, Random random) {
        if (!TerrainGen.populate(provider, FuturaGenerationRegion120.unwrap(world), random, chunkX, chunkZ, village,
                PopulateChunkEvent.Populate.EventType.ICE)) {
            return;
        }
        int ox = chunkX << 4;
        int oz = chunkZ << 4;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = ox + dx;
                int z = oz + dz;
                // Both the ice check at y-1 and the snow check at y are based on this top height.
                int y = world.func_72874_g(x, z);
                BiomeGenBase biome = world.func_72807_a(x, z);
                // Worlds using the Futura chunk manager use position-dependent temperatures; any
                // other world uses the world's own freeze and snow checks.
                if (world.func_72959_q() instanceof FuturaWorldChunkManager120) {
                    // Ice replaces only a source block of still or flowing water (metadata 0)
                    // below the top, where the temperature is under 0.15 and block light is under
                    // 10.
                    if (FuturaOceanTemperature120.temperature(biome, x, y - 1, z) < 0.15F
                            && y > 0 && y <= world.func_72800_K()
                            && world.func_72972_b(EnumSkyBlock.Block, x, y - 1, z) < 10
                            && (world.func_147439_a(x, y - 1, z) == Blocks.field_150355_j
                            || world.func_147439_a(x, y - 1, z) == Blocks.field_150358_i)
                            && world.func_72805_g(x, y - 1, z) == 0) {
                        world.func_147465_d(x, y - 1, z, Blocks.field_150432_aD, 0, 2);
                    }
                    // Snow is placed only on an air block inside the world height, where the
                    // temperature is under 0.15, block light is under 10, and snow can stand on
                    // the block beneath.
                    if (FuturaOceanTemperature120.temperature(biome, x, y, z) < 0.15F
                            && y >= 0 && y < world.func_72800_K()
                            && world.func_72972_b(EnumSkyBlock.Block, x, y, z) < 10
                            && world.func_147437_c(x, y, z)
                            && Blocks.field_150431_aC.func_149742_c(world, x, y, z)) {
                        world.func_147465_d(x, y, z, Blocks.field_150431_aC, 0, 2);
                    }
                } else {

                    if (world.func_72884_u(x, y - 1, z)) {
                        world.func_147465_d(x, y - 1, z, Blocks.field_150432_aD, 0, 2);
                    }
                    if (world.func_147478_e(x, y, z, true)) {
                        world.func_147465_d(x, y, z, Blocks.field_150431_aC, 0, 2);
                    }
                }
            }
        }
    }

    /**
     * The decoration seed is built from the chunk's block origin, then mixed with the step ordinal
     * and feature index; for example, chunk (2, -1) uses origin (32, -16).
     */
    public static long featureSeed(long worldSeed, int chunkX, int chunkZ, DecorationStep step, int featureIndex) {
        return WorldgenRandom120.featureSeed(
                WorldgenRandom120.decorationSeed(worldSeed, chunkX << 4, chunkZ << 4),
                step.ordinal(),
                featureIndex
        );
    }

    /**
     * Returns a new generator on each call, so callers that share the same arguments get
     * independent but identical sequences.
     */
    static Random featureRandom(long seed, int chunkX, int chunkZ, DecorationStep step, int featureIndex) {
        return new WorldgenRandom120(featureSeed(seed, chunkX, chunkZ, step, featureIndex));
    }
}
