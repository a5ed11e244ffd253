// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockGlass extends net.minecraft.block.BlockBreakable {
    public BlockGlass() { }
    public BlockGlass(net.minecraft.block.material.Material a0, boolean a1) { super("glass", a0, a1); }
    /** Glass is not an opaque cube, so it lets light through (opacity 0) and the sky is seen under it. */
    @Override public boolean func_149662_c() { return false; }

}
