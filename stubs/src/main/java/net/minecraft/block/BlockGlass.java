// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockGlass extends net.minecraft.block.BlockBreakable {
    public BlockGlass() { }
    public BlockGlass(net.minecraft.block.material.Material a0, boolean a1) { super("glass", a0, a1); }

}
