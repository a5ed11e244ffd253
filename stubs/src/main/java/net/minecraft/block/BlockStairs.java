// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockStairs extends net.minecraft.block.Block {
    public void func_150147_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { }
    public boolean func_150145_f(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    public boolean func_150144_g(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    protected BlockStairs(net.minecraft.block.Block a0, int a1) { super(a0.func_149688_o()); }
    /** Whether the block at x, y, z is a stair with exactly metadata a4 (the corner shapes look for neighbours turned the same way). */
    private boolean func_150146_f(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return a0.func_147439_a(a1, a2, a3) instanceof BlockStairs && a0.func_72805_g(a1, a2, a3) == a4; }


















}
