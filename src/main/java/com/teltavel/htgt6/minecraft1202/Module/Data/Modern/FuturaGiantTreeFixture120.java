/*
 * For each of three trunk placer names put into the shared oak config text, grows 32 seeded trees
 * at (0,101,0). It checks that every log lies in columns x 0..1 and z 0..1 and that the log count
 * is four times a height predicted from the same seed. The block below each of the four columns
 * must be rewritten. Two refusal cases follow: stone under one trunk corner, and stone inside the
 * trunk's path. Both must return false with the world left holding only that stone.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldGenFuturaVanillaTree120;

import java.util.Random;

import net.minecraft.init.Blocks;

/** Configured giant trees: a 2x2 trunk towards +X and +Z, soil under every column. */
final class FuturaGiantTreeFixture120 {
    static void validate() throws Exception {
        for (String placer : new String[]{"giant_trunk_placer", "mega_jungle_trunk_placer", "dark_oak_trunk_placer"}) {
            // String.format puts the placer name into FuturaStraightTreeFixture120.OAK.
            JsonObject config = new JsonParser().parse(String.format(FuturaStraightTreeFixture120.OAK, placer)).getAsJsonObject();
            for (int seed = 0; seed < 32; seed++) {
                FuturaVegetationFixture120.Grid w = FuturaVegetationFixture120.world();
                Random oracle = new Random(seed);
                // A second Random with the same seed replays the expected first draws, 4 + 0..2 +
                // 0..1, giving a height of 4 to 7. For example, draws 1 and 1 give 6 and require
                // 24 logs.
                int height = 4 + oracle.nextInt(3) + oracle.nextInt(2);
                require(WorldGenFuturaVanillaTree120.generateConfigured(w, new Random(seed), "fixture", config, 0, 101, 0),
                    placer + " rejected grass");
                int logs = 0;
                for (String key : w.cells.keySet()) if (w.cells.get(key) == Blocks.field_150364_r) {
                    String[] p = key.split(",");
                    // The x and z parts of the "x,y,z" key must each be exactly "0" or "1".
                    require(p[0].matches("[01]") && p[2].matches("[01]"), "giant trunk left its 2x2 columns");
                    logs++;
                }
                require(logs == 4 * height, "giant trunk must fill 2x2 columns of the trunk height");
                for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) {
                    require(w.func_147439_a(x, 100, z) == Blocks.field_150346_d, "grass under a giant column kept");
                }
            }
            // One grass corner under the 2x2 trunk turned to stone refuses the whole tree.
            FuturaVegetationFixture120.Grid corner = FuturaVegetationFixture120.world();
            // Stone replaces the soil under the +X, +Z trunk column, one row below the origin.
            corner.cells.put("1,100,1", Blocks.field_150348_b);
            require(!WorldGenFuturaVanillaTree120.generateConfigured(corner, new Random(0L), "fixture", config, 0, 101, 0)
                && corner.cells.size() == 1, placer + " accepted a stone corner");
            FuturaVegetationFixture120.Grid blocked = FuturaVegetationFixture120.world();
            // (1,103,0) lies two rows above the origin in one of the trunk columns.
            blocked.cells.put("1,103,0", Blocks.field_150348_b);
            require(!WorldGenFuturaVanillaTree120.generateConfigured(blocked, new Random(0L), "fixture", config, 0, 101, 0)
                && blocked.cells.size() == 1, placer + " grew through a block");
        }
        // 96 trees come from 3 placers × 32 seeds.
        System.out.println("Futura giant trees OK: 96 2x2 trunks, stone corner and blocked column refused");
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}
