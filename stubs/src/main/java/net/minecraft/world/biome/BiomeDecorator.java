// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeDecorator {
    public int field_76832_z, field_76802_A, field_76803_B;

    /** Generates the biome's ores (the stand-in has none to place). */
    protected void func_76797_b() { }
}
