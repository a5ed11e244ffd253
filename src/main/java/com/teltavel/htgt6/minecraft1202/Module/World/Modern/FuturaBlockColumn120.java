package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.world.World;

/**
 * Block columns (sugar cane, cactus, dripleaf stems...): layers of sampled heights stacked up or
 * down from the origin while the allowed-placement predicate holds.
 */
public final class FuturaBlockColumn120 {
    private FuturaBlockColumn120() {}

    /** Returns false when the config is not a block column. */
    public static boolean generate(World world, Random random, String configured, JsonObject config, int x, int y, int z) {
        if (config == null || !config.has("layers")) return false;
        int direction = config.has("direction") && "down".equals(config.get("direction").getAsString()) ? -1 : 1;
        JsonObject allowed = config.has("allowed_placement") ? config.getAsJsonObject("allowed_placement") : null;
        int[] heights = new int[config.getAsJsonArray("layers").size()];
        int total = 0;
        for (int i = 0; i < heights.length; i++) {
            heights[i] = FuturaPlacementData120.count(random, config.getAsJsonArray("layers").get(i).getAsJsonObject().get("height"));
            total += heights[i];
        }
        // The column is shortened to the free space, keeping the last layer (the tip) first.
        int free = 0;
        for (int py = y; free < total; py += direction, free++) {
            if (py < 0 || py >= world.func_72800_K()) break;
            if (allowed != null ? !FuturaBlockState120.predicate(world, allowed, x, py, z) : !world.func_147437_c(x, py, z)) break;
        }
        if (free == 0) return true;
        int py = y, placed = 0;
        for (int i = 0; i < heights.length && placed < free; i++) {
            JsonElement layer = config.getAsJsonArray("layers").get(i);
            int count = i == heights.length - 1 ? heights[i] : Math.min(heights[i], free - placed - heights[heights.length - 1]);
            for (int n = 0; n < count && placed < free; n++, placed++, py += direction) {
                FuturaBlockState120 state = FuturaSimplePatch120.state(layer.getAsJsonObject().getAsJsonObject("provider"), random);
                world.func_147465_d(x, py, z, state.block, state.metadata, 2);
            }
        }
        return true;
    }
}
