// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

public class Chunk {
    public double field_76635_g;
    public double field_76647_h;
    public Object field_150816_i;
    public boolean field_76646_k;
    public net.minecraft.world.World field_76637_e;
    public boolean field_76636_d;
    public java.util.List func_76587_i() { return null; }
    public void func_150813_a(net.minecraft.tileentity.TileEntity a0) { }
    public net.minecraft.block.Block func_150810_a(int a0, int a1, int a2) { return null; }
    public int func_76628_c(int a0, int a1, int a2) { return 0; }
    public void func_76630_e() { }
    public void func_76603_b() { }
    public Object func_76614_a(net.minecraft.world.EnumSkyBlock a0, int a1, int a2, int a3) { return null; }
    public void func_150812_a(int a0, int a1, int a2, net.minecraft.tileentity.TileEntity a3) { }
    public int func_76611_b(int a0, int a1) { return 0; }
    public void func_76602_a(net.minecraft.world.chunk.storage.ExtendedBlockStorage[] a0) { }
    public Chunk(net.minecraft.world.World a0, net.minecraft.block.Block[] a1, byte[] a2, int a3, int a4) { }
    public Chunk() { }
}
