// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class MapGenNetherBridge {
    public java.util.List func_75059_a() { return null; }
    public void func_151539_a(Object a0, net.minecraft.world.World a1, int a2, int a3, Object a4) { }
    public boolean func_75048_a(int a0, int a1, int a2) { return false; }
    public boolean func_142038_b(int a0, int a1, int a2) { return false; }
    public net.minecraft.world.ChunkPosition func_151545_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return null; }
}
