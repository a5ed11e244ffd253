// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeGenDesert extends net.minecraft.world.biome.BiomeGenBase {
    /** Sand over sand; no rain. */
    public BiomeGenDesert(int a0) { super(a0); field_76752_A = field_76753_B = net.minecraft.init.Blocks.field_150354_m; func_76745_m(); }
}
