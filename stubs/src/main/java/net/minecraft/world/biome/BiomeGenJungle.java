// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeGenJungle extends net.minecraft.world.biome.BiomeGenBase {
    public BiomeGenJungle(int a0) { super(a0); }
}
