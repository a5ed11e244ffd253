/*
 * Checks the simple random-patch generator against one fixed config: 64 tries spread 7 blocks
 * across and 3 up and down, a weighted cornflower or lily of the valley, and a filter that wants
 * grass directly below. Each of 32 seeded runs starts from the vegetation fixture world, paves the
 * negative-X half with sand, and requires that something was placed. Every non-sand cell must then
 * be one of the two flowers at y 101 with x in 0..7 and |z| ≤ 7. Across all seeds both flowers
 * must appear, and an empty config must be refused. Any failure throws AssertionError.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaSimplePatch120;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/** Flower patches: tries spread around the origin, a weighted flower in air, only where the filter finds grass below. */
final class FuturaFlowerFixture120 {
    static void validate() throws Exception {
        // Cornflower has weight 2 and lily of the valley weight 1, so each placement picks
        // cornflower about two times in three.
        JsonObject config = new JsonParser().parse("{\"tries\":64,\"xz_spread\":7,\"y_spread\":3,\"feature\":{"
            + "\"feature\":{\"type\":\"minecraft:simple_block\",\"config\":{\"to_place\":{\"type\":\"minecraft:weighted_state_provider\","
            + "\"entries\":[{\"weight\":2,\"data\":{\"Name\":\"minecraft:cornflower\"}},{\"weight\":1,\"data\":{\"Name\":\"minecraft:lily_of_the_valley\"}}]}}},"
            + "\"placement\":[{\"type\":\"minecraft:block_predicate_filter\",\"predicate\":{\"type\":\"minecraft:matching_blocks\","
            + "\"offset\":[0,-1,0],\"blocks\":\"minecraft:grass_block\"}}]}}").getAsJsonObject();
        Set<Block> kinds = new HashSet<>();
        for (int seed = 0; seed < 32; seed++) {
            FuturaVegetationFixture120.Grid w = FuturaVegetationFixture120.world();
            // Sand covers the half of the patch with negative X, so flowers may only stand at X >= 0.
            for (int x = -7; x < 0; x++) for (int z = -7; z <= 7; z++) w.cells.put(x + ",100," + z, Blocks.field_150354_m);
            // The cell count after paving is the baseline. Any growth during generate means a
            // block was placed.
            int sand = w.cells.size();
            // The patch origin is (0,101,0). generate must report success.
            require(FuturaSimplePatch120.generate(w, new Random(seed), "fixture", config, 0, 101, 0), "flower patch refused");
            require(w.cells.size() > sand, "flower patch placed nothing on grass");
            for (Map.Entry<String, Block> e : w.cells.entrySet()) {
                if (e.getValue() == Blocks.field_150354_m) continue;
                String[] p = e.getKey().split(",");
                int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]), z = Integer.parseInt(p[2]);
                require(e.getValue() == Backport120Content.cornflower || e.getValue() == Backport120Content.lilyOfTheValley,
                    "patch placed a block outside its provider");
                // y_spread lets tries leave row 101, yet every flower must still stand there. x
                // below 0 is excluded because those columns hold sand.
                require(y == 101 && x >= 0 && x <= 7 && Math.abs(z) <= 7, "flower off grass or outside the spread");
                kinds.add(e.getValue());
            }
        }
        require(kinds.size() == 2, "weighted provider never picked both flowers");
        // A config with no patch fields must make generate return false.
        require(!FuturaSimplePatch120.generate(FuturaVegetationFixture120.world(), new Random(0L), "fixture", new JsonObject(), 0, 101, 0),
            "non-patch config accepted");
        System.out.println("Futura flower patches OK: 32 patches, flowers only in air on grass within the spread, both weighted kinds");
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}
