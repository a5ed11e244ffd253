// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBreakable extends net.minecraft.block.Block {
    public BlockBreakable() { }
    protected BlockBreakable(String a0, net.minecraft.block.material.Material a1, boolean a2) { super(a1); }
}
