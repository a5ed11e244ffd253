package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

/** Biome source of the 1.16 Nether: the climate's biome kind as a NetherBiomes116 biome. */
public class NetherChunkManager116 extends WorldChunkManager {
    private final NetherClimate116 climate;

    public NetherChunkManager116(long seed) {
        this.climate = new NetherClimate116(seed);
    }

    @Override
    public BiomeGenBase func_76935_a(int x, int z) {
        return NetherBiomes116.get(climate.biome(x, z));
    }
}
