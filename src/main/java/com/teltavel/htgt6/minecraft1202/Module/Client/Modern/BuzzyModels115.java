/*
 * Installs the JSON block model loader and registers the beehive and the bee nest with it, both
 * with the same variant function and texture resolver. The variant string is built from metadata
 * alone, so the world and position arguments are ignored.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.client.model.json.JsonBlockModelLoader;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBeehive115;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BuzzyBees115;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.util.ResourceLocation;

/**
 * JSON models of the beehive and the bee nest: the variant is the facing (metadata bits 0-1:
 * south, west, north, east) and the honey level (bits 2-3, "honey_level=5" when full).
 */
@SideOnly(Side.CLIENT)
public final class BuzzyModels115 {
    private static final String[] FACINGS = {"south", "west", "north", "east"};

    private BuzzyModels115() {}

    static String variant(int metadata) {
        int honey = BlockBeehive115.honey(metadata);
        // Facing comes straight from bits 0-1, so index 2 gives north. Any honey at or above
        // MAX_HONEY is written as 5.
        return "facing=" + FACINGS[metadata & 3] + ",honey_level=" + (honey >= BlockBeehive115.MAX_HONEY ? 5 : honey);
    }

    public static void init() {
        JsonBlockModelLoader loader = JsonBlockModelLoader.install();
        // Drops any folders from a model's texture path, so block/beehive_front becomes
        // htgt6:buzzy_bees/beehive_front.
        JsonBlockModelLoader.TextureResolver textures = texture -> new ResourceLocation("htgt6",
            "buzzy_bees/" + texture.substring(texture.lastIndexOf('/') + 1));
        loader.register(BuzzyBees115.beehive, new ResourceLocation("htgt6", "buzzy_bees/beehive"), (w, x, y, z, meta) -> variant(meta), textures);
        loader.register(BuzzyBees115.beeNest, new ResourceLocation("htgt6", "buzzy_bees/bee_nest"), (w, x, y, z, meta) -> variant(meta), textures);
    }
}
