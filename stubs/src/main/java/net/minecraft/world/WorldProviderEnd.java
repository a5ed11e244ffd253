// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** The End (dimension 1). Its own terrain generator is not rebuilt, so unpatched it gives empty chunks. */
public class WorldProviderEnd extends net.minecraft.world.WorldProvider {
    public WorldProviderEnd() { field_76574_g = 1; }
    public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return null; }
}
