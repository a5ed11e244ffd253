// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class SpawnerAnimals {
    public static void func_77191_a(net.minecraft.world.World a0, net.minecraft.world.biome.BiomeGenBase a1, int a2, int a3, int a4, int a5, java.util.Random a6) { }
    public static boolean func_77190_a(net.minecraft.entity.EnumCreatureType a0, net.minecraft.world.World a1, int a2, int a3, int a4) { return false; }
}
