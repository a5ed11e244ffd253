// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockSlab extends net.minecraft.block.Block {
    public boolean field_150004_a;
    public BlockSlab(boolean a0, net.minecraft.block.material.Material a1) { super(a1); field_150004_a = a0; }
    public BlockSlab() { }
    protected net.minecraft.item.ItemStack func_149644_j(int a0) { return null; }
    public String func_150002_b(int a0) { return null; }
















}
