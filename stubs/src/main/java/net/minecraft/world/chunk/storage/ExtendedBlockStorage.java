// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class ExtendedBlockStorage {
    public boolean func_76663_a() { return false; }
    public net.minecraft.block.Block func_150819_a(int a0, int a1, int a2) { return null; }
    public double func_76662_d() { return 0D; }
    public int func_76665_b(int a0, int a1, int a2) { return 0; }
    public void func_150818_a(int a0, int a1, int a2, net.minecraft.block.Block a3) { }
    public void func_76654_b(int a0, int a1, int a2, int a3) { }
    public byte[] func_76658_g() { return null; }
}
