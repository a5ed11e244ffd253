// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockStaticLiquid extends net.minecraft.block.BlockLiquid {
    public BlockStaticLiquid(net.minecraft.block.material.Material a0) { super(a0); }
    /** A neighbour change only lets lava harden (see BlockLiquid). */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { super.func_149695_a(a0, a1, a2, a3, a4); }
    /** A still liquid stays as it is; vanilla's fire spread from lava is not rebuilt. */
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) { }





}
