/*
 * Grows a configured oak with a straight trunk placer on the shared in-memory grid for 64 seeds,
 * checking it against a Random with the same seed. The checks are the trunk length, a single log
 * column at x 0, z 0, a leaf beside the top, and dirt in place of the grass under the trunk. It
 * then checks that stone in place of the grass, or stone in the trunk's path, makes generation
 * return false with nothing written besides that one stone block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldGenFuturaVanillaTree120;

import java.util.Random;

import net.minecraft.init.Blocks;

/** Configured straight trees: trunk height, soil, blocked space and the leaf blob. */
final class FuturaStraightTreeFixture120 {
    /**
     * Tree config template; %s takes the trunk placer id after minecraft:.
     */
    static final String OAK = "{\"trunk_provider\":{\"state\":{\"Name\":\"minecraft:oak_log\"}},"
        + "\"foliage_provider\":{\"state\":{\"Name\":\"minecraft:oak_leaves\"}},"
        + "\"foliage_placer\":{\"type\":\"minecraft:blob_foliage_placer\",\"radius\":2,\"height\":3},"
        + "\"trunk_placer\":{\"type\":\"minecraft:%s\",\"base_height\":4,\"height_rand_a\":2,\"height_rand_b\":1}}";

    static void validate() throws Exception {
        // String.format fills the template with straight_trunk_placer.
        JsonObject config = new JsonParser().parse(String.format(OAK, "straight_trunk_placer")).getAsJsonObject();
        for (int seed = 0; seed < 64; seed++) {
            FuturaVegetationFixture120.Grid w = FuturaVegetationFixture120.world();
            // The height is base_height + nextInt(rand_a + 1) + nextInt(rand_b + 1), drawn first.
            Random oracle = new Random(seed);
            // Base 4, plus 0..2, plus 0..1 gives heights 4 to 7; for example, draws of 2 and 1
            // give 7.
            int height = 4 + oracle.nextInt(3) + oracle.nextInt(2);
            // The tree is placed at y 101, directly on the grass the grid keeps at y 100.
            require(WorldGenFuturaVanillaTree120.generateConfigured(w, new Random(seed), "fixture", config, 0, 101, 0),
                "straight tree rejected grass");
            int logs = 0;
            // Cell keys are "x,y,z" strings. Only written cells are scanned, so logs counts the
            // logs that were placed.
            for (String key : w.cells.keySet()) if (w.cells.get(key) == Blocks.field_150364_r) {
                String[] p = key.split(",");
                require(p[0].equals("0") && p[2].equals("0"), "straight trunk left its column");
                logs++;
            }
            // Logs run from y 101 upward, so with height 7 the top log sits at y 100 + 7 = 107.
            require(logs == height && w.func_147439_a(0, 100 + height, 0) == Blocks.field_150364_r, "straight trunk height");
            // The blob sits around the trunk's top, and the grass under the trunk turns to dirt.
            require(w.func_147439_a(1, 100 + height, 0) == Blocks.field_150362_t, "leaf blob missing beside the top");
            require(w.func_147439_a(0, 100, 0) == Blocks.field_150346_d, "grass under trunk kept");
        }
        // Stone at y 100 replaces the grass, so the soil check fails; a size of 1 shows nothing
        // else was written.
        FuturaVegetationFixture120.Grid stone = FuturaVegetationFixture120.world();
        stone.cells.put("0,100,0", Blocks.field_150348_b);
        require(!WorldGenFuturaVanillaTree120.generateConfigured(stone, new Random(0L), "fixture", config, 0, 101, 0)
            && stone.cells.size() == 1, "straight tree accepted stone");
        FuturaVegetationFixture120.Grid blocked = FuturaVegetationFixture120.world();
        // y 103 lies inside every possible trunk, since even the lowest height, 4, covers y 101 to
        // 104.
        blocked.cells.put("0,103,0", Blocks.field_150348_b);
        require(!WorldGenFuturaVanillaTree120.generateConfigured(blocked, new Random(0L), "fixture", config, 0, 101, 0)
            && blocked.cells.size() == 1, "straight tree grew through a block");
        System.out.println("Futura straight trees OK: 64 trunks of base + rand_a + rand_b, leaf blob, stone and blocked trunk refused");
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}
