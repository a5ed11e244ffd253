// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

public interface IChunkProvider {
    default void func_73153_a(net.minecraft.world.chunk.IChunkProvider a0, int a1, int a2) { }
    default java.util.List func_73155_a(net.minecraft.entity.EnumCreatureType a0, int a1, int a2, int a3) { return null; }
    default net.minecraft.world.chunk.Chunk func_73154_d(int a0, int a1) { return null; }
    default boolean func_73149_a(int a0, int a1) { return false; }
    default boolean func_73157_c() { return false; }
    default int func_73152_e() { return 0; }
}
