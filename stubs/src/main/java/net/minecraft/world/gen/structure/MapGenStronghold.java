// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class MapGenStronghold {
    public void func_151539_a(Object a0, net.minecraft.world.World a1, int a2, int a3, Object a4) { }
    public void func_75051_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3) { }
    public net.minecraft.world.ChunkPosition func_151545_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return null; }
}
