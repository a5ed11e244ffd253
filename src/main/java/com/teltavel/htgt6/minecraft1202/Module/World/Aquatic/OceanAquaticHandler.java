package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import net.minecraft.world.biome.BiomeGenBase;

/** Ocean vegetation: how many seagrass and kelp attempts an ocean biome gets per chunk. */
public final class OceanAquaticHandler {
    /** Warm and lukewarm oceans 80, the deep cold ocean 40, the plain ocean 48, the cold ocean 32; other biomes none. */
    public static int aquaticVegetationCount(BiomeGenBase biome) {
        if (biome == null) return 0;
        if (biome == OceanBiomeRegistry.warmOcean || biome == OceanBiomeRegistry.lukewarmOcean) return 80;
        if (biome == BiomeGenBase.field_76771_b) return 48;
        if (biome == OceanBiomeRegistry.deepColdOcean) return 40;
        if (biome == OceanBiomeRegistry.coldOcean) return 32;
        return 0;
    }

    private OceanAquaticHandler() {}
}
