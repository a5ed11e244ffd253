// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockFenceGate extends net.minecraft.block.Block {
    public BlockFenceGate() { super(net.minecraft.block.material.Material.field_151575_d); }



}
