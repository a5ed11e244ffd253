package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.OreGenEvent;
import net.minecraftforge.event.terraingen.TerrainGen;

/**
 * Minecraft 1.20.2 features generated in ground/underground.
 *
 * <p>Configured-feature JSON drives counts, rarities, height ranges and geode configuration; biome
 * checks are sampled against the mountain density router.
 */
public final class FuturaUndergroundFeatures120 {
    /**
     * One geode attempt per 24 chunks on average, since the check passes with probability 1/24
     * (about 4.2%).
     */
    public static final int GEODE_RARITY = 24;

    private final FuturaMountainDensityRouter120 terrain;
    private final MutableDensityContext120 biomeSample = new MutableDensityContext120();

    public FuturaUndergroundFeatures120(FuturaMountainDensityRouter120 terrain) {
        this.terrain = terrain;
    }

    public void populateGeodes(World world, Random event, int chunkX, int chunkZ) {
        // nextFloat is drawn on every call, so the random stream advances even when no geode is
        // placed.
        if (event.nextFloat() >= 1.0F / GEODE_RARITY) {
            return;
        }
        int x = (chunkX << 4) + event.nextInt(16);
        int z = (chunkZ << 4) + event.nextInt(16);
        // Y runs from 6 through modernToFuturaY(30) inclusive; e.g. a result of 30 gives 6 +
        // nextInt(25), so 6..30. nextInt needs a positive bound, so modernToFuturaY(30) must
        // exceed 5.
        int y = 6 + event.nextInt(FuturaMountainDensityRouter120.modernToFuturaY(30) - 5);
        // Built with the seed of the first world seen and reused on every later call.
        if (geodes == null) {
            geodes = new FuturaGeodeFeature120(world.func_72905_C());
        }
        geodes.generate(world, event, FuturaPlacementData120.INSTANCE.configured("amethyst_geode").getAsJsonObject("config"), x, y, z);
    }

    /**
     * Keyed by configured id, so placed features that share a configured ore also share one
     * generator.
     */
    private final Map<String, WorldGenBackport120Ore> oreGenerators = new HashMap<>();
    /** Created lazily on first use. */
    private FuturaGeodeFeature120 geodes;

    public void populateOres(World world, Random eventRandom, int chunkX, int chunkZ) {
        int x = chunkX << 4;
        int z = chunkZ << 4;
        // The Pre/Post events use the caller's random; each placed ore feature uses its own seeded random.
        MinecraftForge.ORE_GEN_BUS.post(new OreGenEvent.Pre(
                FuturaGenerationRegion120.unwrap(world), eventRandom, x, z));
        // Only step-6 features with the "minecraft:ore_" prefix run here; other step-6 keys are
        // skipped.
        for (String key : FuturaPlacementData120.INSTANCE.features(6)) {
            if (!key.startsWith("minecraft:ore_")) continue;
            populateOre(world, chunkX, chunkZ, 6, key);
        }
        MinecraftForge.ORE_GEN_BUS.post(new OreGenEvent.Post(
                FuturaGenerationRegion120.unwrap(world), eventRandom, x, z));
    }

    /**
     * Runs one placed ore feature.
     *
     * <p>The random is keyed by the placed-feature id, not merely by the configured feature, so placed
     * features that share a configured ore still get independent streams. Both the Forge terrain event
     * and the placement modifiers consume that random.
     */
    public void populateOre(World world, int chunkX, int chunkZ, int step, String key) {
        int x = chunkX << 4;
        int z = chunkZ << 4;
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        JsonObject placed = data.placed(key);
        String configured = placed.get("feature").getAsString();
        WorldGenBackport120Ore generator = oreGenerators.get(configured);
        if (generator == null) {
            generator = new WorldGenBackport120Ore(data.configured(configured).getAsJsonObject("config"));
            oreGenerators.put(configured, generator);
        }
        Random random = data.random(world.func_72905_C(), chunkX, chunkZ, step, key);
        if (!TerrainGen.generateOre(FuturaGenerationRegion120.unwrap(world), random, generator, x, z,
                oreEvent(key))) return;
        int attempts = 1;
        JsonObject height = null;
        // Modifiers are read in array order and attempts keeps the last value written, so a count
        // after a failed rarity_filter sets attempts again.
        for (JsonElement modifier : placed.getAsJsonArray("placement")) {
            JsonObject m = modifier.getAsJsonObject();
            String type = m.get("type").getAsString();
            if (type.equals("minecraft:count")) {
                attempts = FuturaPlacementData120.count(random, m.get("count"));
            } else if (type.equals("minecraft:rarity_filter")
                    && random.nextFloat() >= 1.0F / m.get("chance").getAsInt()) {
                attempts = 0;
            } else if (type.equals("minecraft:height_range")) {
                height = m.getAsJsonObject("height");
            }
        }
        // Every ore placed feature must carry a height_range; without one it throws instead of
        // using a default.
        if (height == null) throw new IllegalStateException("Missing ore height: " + key);
        // Each attempt draws x, then z, then height. Reordering these draws moves every ore for
        // the same seed.
        for (int i = 0; i < attempts; i++) {
            int px = x + random.nextInt(16);
            int pz = z + random.nextInt(16);
            int py = FuturaPlacementData120.sampleHeight(random, height, world.func_72800_K());
            if (allows(world, px, py, pz, step, key)) generator.func_76484_a(world, random, px, py, pz);
        }
    }

    public boolean allows(World world, int x, int y, int z, int step, String feature) {
        // Any other chunk manager rejects every position, so nothing is placed outside Futura
        // worlds.
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return false;
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120) world.func_72959_q();
        // biomeSample is one mutable context reused by every call on this instance.
        OverworldBiomeParameterMap120.Biome key = manager.getBiomeKeyAt(x, y, z, terrain, biomeSample);
        // Mod-owned biomes are excluded from the vegetation step before the configured tables are checked.
        if (step == 9 && FuturaModBiomes120.external(
                manager.resolveBiomeKeyAt(key, x, y, z))) return false;
        return FuturaPlacementData120.INSTANCE.has(key, step, feature);
    }

    private static OreGenEvent.GenerateMinable.EventType oreEvent(String key) {
        // The first word after the prefix names the Forge type, e.g. "minecraft:ore_iron_upper"
        // gives "IRON". Keys must carry the "minecraft:ore_" prefix.
        String name = key.substring("minecraft:ore_".length()).split("_")[0].toUpperCase(Locale.ROOT);
        try {
            return OreGenEvent.GenerateMinable.EventType.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            // Ores without a matching Forge event type are reported as CUSTOM.
            return OreGenEvent.GenerateMinable.EventType.CUSTOM;
        }
    }
}
