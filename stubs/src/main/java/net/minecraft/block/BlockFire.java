// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockFire extends net.minecraft.block.Block {
    public BlockFire() { super(net.minecraft.block.material.Material.field_151581_o); }




}
