// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeGenSavanna extends net.minecraft.world.biome.BiomeGenBase {
    public BiomeGenSavanna(int a0) { super(a0); func_76745_m(); }
}
