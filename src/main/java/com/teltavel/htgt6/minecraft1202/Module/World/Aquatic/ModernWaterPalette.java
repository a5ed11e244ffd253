/*
 * Sets one water colour on every biome whose class lives in the same package as BiomeGenBase, then
 * overrides a few specific biomes.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import net.minecraft.world.biome.BiomeGenBase;

/**
 * Applies modern water colours directly to vanilla biome instances.
 * Biomes from other packages keep their own water colour.
 */
public final class ModernWaterPalette
{
    public static void applyVanilla()
    {
        for (BiomeGenBase biome : BiomeGenBase.func_150565_n())
        {
            if (biome != null && isVanilla(biome)) biome.field_76759_H = 0x3F76E4;
        }
        // These three assignments run after the loop, so they win, and they skip the package
        // check.
        BiomeGenBase.field_76776_l.field_76759_H = 0x3938C9;
        BiomeGenBase.field_76777_m.field_76759_H = 0x3938C9;
        BiomeGenBase.field_76780_h.field_76759_H = 0x617B64;
        // This variant sits at the swamp's id plus 128 in the biome array, and that slot may be
        // null.
        BiomeGenBase mutatedSwamp = BiomeGenBase.func_150565_n()[BiomeGenBase.field_76780_h.field_76756_M + 128];
        if (mutatedSwamp != null && isVanilla(mutatedSwamp))
        {
            mutatedSwamp.field_76759_H = 0x617B64;
        }
    }

    private static boolean isVanilla(BiomeGenBase biome)
    {
        String base = BiomeGenBase.class.getName();
        String actual = biome.getClass().getName();
        return packageName(base).equals(packageName(actual));
    }

    public static String packageName(String className)
    {
        // E.g. "a.b.C" gives "a.b"; a name without a dot has no package part.
        int index = className.lastIndexOf('.');
        return index < 0 ? "" : className.substring(0, index);
    }

    private ModernWaterPalette() {}
}
