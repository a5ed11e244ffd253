// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockTorch extends net.minecraft.block.Block {
    public BlockTorch() { super(net.minecraft.block.material.Material.field_151594_q); }



}
