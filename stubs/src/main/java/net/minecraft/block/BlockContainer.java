// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockContainer extends net.minecraft.block.Block {
    protected BlockContainer(net.minecraft.block.material.Material a0) { super(a0); }
    public BlockContainer() { }
    public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World a0, int a1) { return null; }
    public boolean hasTileEntity(int a0) { return true; }
    public net.minecraft.tileentity.TileEntity createTileEntity(net.minecraft.world.World a0, int a1) { return func_149915_a(a0, a1); }
    protected boolean func_149700_E() { return false; }
    /** A block event goes to the tile entity there. */
    @Override public boolean func_149696_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) {
        net.minecraft.tileentity.TileEntity t = a0.func_147438_o(a1, a2, a3);
        return t != null && t.func_145842_c(a4, a5);
    }


}
