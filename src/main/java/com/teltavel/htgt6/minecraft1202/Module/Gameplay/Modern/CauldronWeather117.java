package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class CauldronWeather117 {

    /** True when the biome gets rain or snow. */
    public static boolean hasPrecipitation(BiomeGenBase biome) {
        return biome.func_76738_d() || biome.func_76746_c();
    }

    /** Weather fill step for cauldrons: rain adds water, snow turns them into powder snow cauldrons. */
    public static void fill(Block block, World w, int x, int y, int z) {
        if (w.field_72995_K) return;
        BiomeGenBase biome = w.func_72807_a(x, z);

        if (block == Blocks.field_150383_bp || block == Backport120Content.powderSnowCauldron) {
            // cold enough at this position for precipitation to fall as snow
            boolean isSnow = biome.func_150564_a(x, y, z) < 0.15f;
            int level = w.func_72805_g(x, y, z);
            // Level 3 is full, so nothing here raises a cauldron past 3.
            if (CauldronWeather117.hasPrecipitation(biome) && level < 3) {
                if (block == Blocks.field_150383_bp) {
                    if (isSnow) {
                        // Snow only converts an empty cauldron, starting powder snow at level 1. A
                        // cauldron already holding water never gains from snow.
                        if (level == 0 && w.field_73012_v.nextFloat() < 0.1f)
                            w.func_147465_d(x, y, z, Backport120Content.powderSnowCauldron, 1, 3);
                    } else if (w.field_73012_v.nextFloat() < 0.05f) {
                        w.func_147465_d(x, y, z, Blocks.field_150383_bp, level + 1, 3);
                    }
                } else if (isSnow && w.field_73012_v.nextFloat() < 0.1f) {
                    // A powder snow cauldron only grows in snow; rain leaves it as it is.
                    w.func_147465_d(x, y, z, block, level + 1, 3);
                }
            }
        } else if (biome.func_76738_d()) {
            // other blocks keep their own rain fill, only where it rains
            block.func_149639_l(w, x, y, z);
        }
    }

    private CauldronWeather117() {}
}
