// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class RenderBlocks {
    public net.minecraft.world.IBlockAccess field_147845_a;
    public boolean func_147744_b() { return false; }
    public boolean func_147746_l(net.minecraft.block.Block a0, int a1, int a2, int a3) { return false; }
    public boolean func_147721_p(net.minecraft.block.Block a0, int a1, int a2, int a3) { return false; }
    public boolean func_147784_q(net.minecraft.block.Block a0, int a1, int a2, int a3) { return false; }
    public void func_147782_a(double a0, double a1, double a2, double a3, double a4, double a5) { }
    public void func_147768_a(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147806_b(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147761_c(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147734_d(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147798_e(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147764_f(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public static boolean func_147739_a(Object a0) { return false; }
}
