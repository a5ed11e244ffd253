// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** The End (dimension 1), a world without sky. Its own terrain generator is not rebuilt, so unpatched it gives empty chunks. */
public class WorldProviderEnd extends net.minecraft.world.WorldProvider {
    public WorldProviderEnd() { field_76576_e = true; field_76574_g = 1; }
    /** The End is one biome, Sky, whatever the world type. */
    @Override protected void func_76572_b() {
        field_76578_c = new net.minecraft.world.biome.WorldChunkManager() {
            @Override public net.minecraft.world.biome.BiomeGenBase func_76935_a(int a0, int a1) { return net.minecraft.world.biome.BiomeGenBase.field_76779_k; }
        };
    }
    public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return null; }
    public String func_80007_l() { return "The End"; }
}
