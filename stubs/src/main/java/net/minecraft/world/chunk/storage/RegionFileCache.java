// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class RegionFileCache {
    public static void func_76550_a(Object a0, int a1, int a2) { }
}
