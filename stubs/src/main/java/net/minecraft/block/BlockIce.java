// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockIce extends net.minecraft.block.BlockBreakable {
    public BlockIce() { super("ice", net.minecraft.block.material.Material.field_151588_w, false); }
}
