// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

/** Gives out the chunks of a world (generating or loading them). */
public interface IChunkProvider {
    boolean func_73149_a(int a0, int a1);
    Chunk func_73154_d(int a0, int a1);
    /**
     * Minecraft gives these no bodies; here, unless overridden, population does nothing and
     * structure search gives null.
     */
    default Chunk func_73158_c(int a0, int a1) { return func_73154_d(a0, a1); }
    default void func_73153_a(IChunkProvider a0, int a1, int a2) { }
    default boolean func_73151_a(boolean a0, net.minecraft.util.IProgressUpdate a1) { return true; }
    default boolean func_73156_b() { return false; }
    default boolean func_73157_c() { return true; }
    default String func_73148_d() { return getClass().getSimpleName(); }
    default java.util.List func_73155_a(net.minecraft.entity.EnumCreatureType a0, int a1, int a2, int a3) { return null; }
    default net.minecraft.world.ChunkPosition func_147416_a(net.minecraft.world.World a0, String a1, int a2, int a3, int a4) { return null; }
    default int func_73152_e() { return 0; }
    default void func_82695_e(int a0, int a1) { }
    default void func_104112_b() { }
}
