// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPistonMoving extends net.minecraft.block.BlockContainer {
    public static net.minecraft.tileentity.TileEntity func_149962_a(net.minecraft.block.Block a0, int a1, int a2, boolean a3, boolean a4) { return new net.minecraft.tileentity.TileEntityPiston(a0, a1, a2, a3, a4); }
}
