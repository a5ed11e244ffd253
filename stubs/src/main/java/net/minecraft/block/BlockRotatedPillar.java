// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public abstract class BlockRotatedPillar extends net.minecraft.block.Block {
    public net.minecraft.util.IIcon field_150164_N;
    protected BlockRotatedPillar(net.minecraft.block.material.Material a0) { super(a0); }
    protected abstract net.minecraft.util.IIcon func_150163_b(int a0);
    protected net.minecraft.util.IIcon func_150161_d(int a0) { return null; }







}
