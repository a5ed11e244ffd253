// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class WorldChunkManager {
    /** Vanilla biome layout is not rebuilt: the plain source gives one biome (plains) everywhere. */
    public net.minecraft.world.biome.BiomeGenBase func_76935_a(int a0, int a1) { return BiomeGenBase.field_76772_c; }
    public net.minecraft.world.biome.BiomeGenBase[] func_76933_b(net.minecraft.world.biome.BiomeGenBase[] out, int x, int z, int w, int d) {
        if (out == null || out.length < w * d) out = new net.minecraft.world.biome.BiomeGenBase[w * d];
        for (int i = 0; i < w * d; i++) out[i] = func_76935_a(x + i % w, z + i / w);
        return out;
    }
}
