/*
 * Runs the vegetation placed features of decoration step 9 for a chunk, sending each one to the
 * generator that matches its configured-feature JSON. populate walks the step's feature keys.
 * populateFeature filters each key by name, seeds a per-feature random, asks Forge through a
 * decorate event whether to go on, and then hands placement to FuturaPlacementExecutor120 with a
 * callback into generate. generate routes by configured type, and selector types go through
 * selected and selectedFeature, so a chosen child is placed with its own placement list. The
 * FuturaUndergroundFeatures120 instance is passed to the executor at every level, including nested
 * selections.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.FuturaAquaticFeatures120;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenBigMushroom;
import net.minecraftforge.event.terraingen.DecorateBiomeEvent;
import net.minecraftforge.event.terraingen.TerrainGen;

/** Executes 1.20.2 plant, flower, huge-mushroom, and simple tree placed features. */
public final class FuturaVegetationPlacement120 {
    /**
     * Handed unchanged to every executor call, including the nested selector placements.
     */
    private final FuturaUndergroundFeatures120 biomes;

    public FuturaVegetationPlacement120(FuturaUndergroundFeatures120 biomes) {
        this.biomes = biomes;
    }

    public void populate(World world, int chunkX, int chunkZ) {
        for (String key : FuturaPlacementData120.INSTANCE.features(9)) populateFeature(world, chunkX, chunkZ, key);
    }

    public void populateFeature(World world, int chunkX, int chunkZ, String key) {
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        // Drops the first ten characters, the "minecraft:" namespace, so "minecraft:trees_plains"
        // becomes "trees_plains"; the rest of the method matches on this bare name.
        String name = key.substring(10);
        // Unsupported names return before a random is created or an event is posted.
        if (!supported(name)) return;
        // Seeded from the world seed, the chunk, step 9 and the full key, so a chunk always gets
        // the same stream for this feature; the Forge event and the placement both draw from it.
        Random r = data.random(world.func_72905_C(), chunkX, chunkZ, 9, key);
        // A trees_ prefix is tested first. flower_ names and forest_flowers become FLOWERS. Every
        // other name is matched by substring in the order shown, falling back to GRASS, so
        // "patch_sugar_cane" gives REED and "kelp_cold" gives GRASS.
        DecorateBiomeEvent.Decorate.EventType event =
                name.startsWith("trees_") ? DecorateBiomeEvent.Decorate.EventType.TREE : !name.startsWith("flower_") && !name.equals("forest_flowers")
                        ? (name.contains("mushroom") ? DecorateBiomeEvent.Decorate.EventType.SHROOM :
                        name.contains("cactus") ? DecorateBiomeEvent.Decorate.EventType.CACTUS :
                        name.contains("sugar_cane") ? DecorateBiomeEvent.Decorate.EventType.REED :
                        name.contains("dead_bush") ? DecorateBiomeEvent.Decorate.EventType.DEAD_BUSH :
                        name.contains("pumpkin") ? DecorateBiomeEvent.Decorate.EventType.PUMPKIN :
                        name.contains("waterlily") ? DecorateBiomeEvent.Decorate.EventType.LILYPAD : DecorateBiomeEvent.Decorate.EventType.GRASS)
                        : DecorateBiomeEvent.Decorate.EventType.FLOWERS;
        // A false result from the Forge event cancels the feature for this chunk, and nothing is
        // placed.
        if (!TerrainGen.decorate(FuturaGenerationRegion120.unwrap(world), r, chunkX << 4, chunkZ << 4, event)) return;
        String configured = data.placed(key).get("feature").getAsString();
        FuturaPlacementExecutor120.execute(world, chunkX, chunkZ, 9, key, biomes,
                (w, random, x, y, z) -> generate(w, random, name, configured, x, y, z, key, biomes));
    }

    /**
     * Whitelist on the bare name; populateFeature skips any other step 9 feature.
     */
    public static boolean supported(String n) {
        return n.startsWith("kelp_") || n.startsWith("seagrass_") || n.equals("sea_pickle")
                || n.equals("warm_ocean_vegetation") || n.equals("bamboo") || n.equals("bamboo_light")
                || n.equals("birch_tall") || n.equals("forest_flowers") || n.equals("dark_forest_vegetation")
                || n.equals("mushroom_island_vegetation") || n.equals("bamboo_vegetation")
                || n.startsWith("trees_") || n.startsWith("flower_") || n.startsWith("brown_mushroom_")
                || n.startsWith("red_mushroom_") || n.startsWith("patch_");
    }

    /**
     * name is the bare placed-feature name, or "selected" for nested children, so the bamboo
     * branch only fires for the top-level bamboo placed features.
     */
    private static void generate(World w, Random r, String name, String configured, int x, int y, int z, String topKey, FuturaUndergroundFeatures120 biomes) {
        if (name.equals("bamboo") || name.equals("bamboo_light")) {
            JsonObject config = FuturaPlacementData120.INSTANCE.configured(configured).getAsJsonObject("config");
            FuturaTreeFeatureRuntime120.bamboo(w, r, x, y, z, config.get("probability").getAsFloat());
            return;
        }
        JsonObject feature = FuturaPlacementData120.INSTANCE.configured(configured);
        String type = feature.get("type").getAsString();
        if (FuturaAquaticFeatures120.handles(type)) {
            FuturaAquaticFeatures120.generate(w, r, type, feature.getAsJsonObject("config"), x, y, z);
        } else if (configured.equals("minecraft:forest_flowers")) {
            FuturaSimplePatch120.generate(w, r, configured, feature.getAsJsonObject("config"), x, y, z);
        } else if (type.endsWith("_selector")) {
            // The selector picks one entry using the same random, and the pick is then placed with
            // its own placement list.
            selected(w, r, FuturaFeatureSelector120.select(type, feature.getAsJsonObject("config"), r), x, y, z, topKey, biomes);
        } else if (type.equals("minecraft:tree")) {
            WorldGenFuturaVanillaTree120.generateConfigured(w, r, configured, feature.getAsJsonObject("config"), x, y, z);
        } else if (type.equals("minecraft:huge_brown_mushroom") || type.equals("minecraft:huge_red_mushroom")) {
            // 0 selects the brown mushroom and 1 the red one.
            new WorldGenBigMushroom(type.contains("brown") ? 0 : 1).func_76484_a(w, r, x, y, z);
        } else {
            JsonObject config = FuturaPlacementData120.INSTANCE.configured(configured).getAsJsonObject("config");
            // Each fallback returns true when it handles the configured id; the feature is
            // rejected only if neither does.
            if (FuturaSimplePatch120.generate(w, r, configured, config, x, y, z)) return;
            if (FuturaBlockColumn120.generate(w, r, configured, config, x, y, z)) return;
            throw new IllegalStateException("Unsupported configured vegetation feature: " + configured);
        }
    }

    private static void selected(World w, Random r, JsonElement selection,
                                 int x, int y, int z, String topKey, FuturaUndergroundFeatures120 biomes) {
        // A selection is either a string naming a placed feature or an inline placed-feature
        // object; either form must contain "placement" and "feature".
        JsonObject placed = selection.isJsonPrimitive()
                ? FuturaPlacementData120.INSTANCE.placed(selection.getAsString())
                : selection.getAsJsonObject();
        FuturaPlacementExecutor120.executeSelected(w, r, placed.getAsJsonArray("placement"), x, y, z, 9,
                topKey, biomes, (world, random, px, py, pz) ->
                selectedFeature(world, random, placed.get("feature"), px, py, pz, topKey, biomes));
    }

    private static void selectedFeature(World w, Random r, JsonElement child,
                                        int x, int y, int z, String topKey, FuturaUndergroundFeatures120 biomes) {
        if (child.isJsonPrimitive()) {
            // A named child re-enters generate with the name "selected", so it gets the full type
            // dispatch except the bamboo branch.
            generate(w, r, "selected", child.getAsString(), x, y, z, topKey, biomes);
            return;
        }
        // Inline children support only aquatic types and the two huge mushrooms; any other type
        // throws.
        String type = child.getAsJsonObject().get("type").getAsString();
        if (FuturaAquaticFeatures120.handles(type)) {
            FuturaAquaticFeatures120.generate(w, r, type, child.getAsJsonObject().getAsJsonObject("config"), x, y, z);
        } else if (type.equals("minecraft:huge_brown_mushroom") || type.equals("minecraft:huge_red_mushroom")) {
            new WorldGenBigMushroom(type.contains("brown") ? 0 : 1).func_76484_a(w, r, x, y, z);
        } else throw new IllegalArgumentException("Unsupported inline selected feature: " + type);
    }
}
