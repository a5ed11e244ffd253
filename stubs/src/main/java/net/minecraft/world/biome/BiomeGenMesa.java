// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeGenMesa extends net.minecraft.world.biome.BiomeGenBase {
    /** Red sand (sand of metadata 1) over hardened clay; no rain. */
    public BiomeGenMesa(int a0) { super(a0); field_76752_A = net.minecraft.init.Blocks.field_150354_m; field_150604_aj = 1; field_76753_B = net.minecraft.init.Blocks.field_150406_ce; func_76745_m(); }
}
