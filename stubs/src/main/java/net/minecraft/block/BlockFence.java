// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockFence extends net.minecraft.block.Block {
    public BlockFence(String a0, net.minecraft.block.material.Material a1) { super(a1); func_149658_d(a0); }
    public boolean func_149826_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
}
