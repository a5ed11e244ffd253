package com.teltavel.htgt6.minecraft1202.Module.World.Frostburn;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OfficialJigsawRegistry120;

import java.util.Collections;
import java.util.Random;

import net.minecraft.world.World;

/**
 * Buried fossils: one of the config's fossil_structures templates (bone blocks), turned by a
 * random quarter turn, with the corner of its rotated footprint at the origin. It is placed chunk
 * by chunk over every chunk the footprint covers.
 */
public final class FrostburnFossilGenerator {
    private static final OfficialJigsawRegistry120 REGISTRY = new OfficialJigsawRegistry120("fossil", 0);

    private FrostburnFossilGenerator() {}

    public static boolean generateConfigured(World world, Random random, JsonObject config, int x, int y, int z) {
        JsonArray structures = config.getAsJsonArray("fossil_structures");
        String id = structures.get(random.nextInt(structures.size())).getAsString();
        int rotation = random.nextInt(4);
        JigsawPlacementRuntime120.Template template = REGISTRY.template(id);
        if (template == null) throw new IllegalStateException("Missing fossil template " + id);
        // Odd rotations swap the footprint's X and Z.
        int maxX = x + ((rotation & 1) == 0 ? template.sizeX : template.sizeZ) - 1;
        int maxZ = z + ((rotation & 1) == 0 ? template.sizeZ : template.sizeX) - 1;
        for (int cx = x >> 4; cx <= maxX >> 4; cx++) for (int cz = z >> 4; cz <= maxZ >> 4; cz++) {
            FuturaAncientCityGenerator120.placeTemplateAtOrigin(world, OfficialJigsawRegistry120.templateResource(id),
                    x, y, z, rotation, cx, cz, Collections.emptyList(), false);
        }
        return true;
    }
}
