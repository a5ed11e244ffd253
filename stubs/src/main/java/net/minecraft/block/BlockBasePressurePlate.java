// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBasePressurePlate extends net.minecraft.block.Block {
    protected BlockBasePressurePlate(String a0, net.minecraft.block.material.Material a1) { super(a1); func_149658_d(a0); }
    @Override public boolean func_149744_f() { return true; }
    /** 15 on every side while the metadata says pressed. */
    @Override public int func_149709_b(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return a0.func_72805_g(a1, a2, a3) != 0 ? 15 : 0; }
    /** The same, as strong power, to the block beneath only. */
    @Override public int func_149748_c(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return a4 == 1 ? func_149709_b(a0, a1, a2, a3, a4) : 0; }
}
