// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/**
 * Nothing falls here: no tick drops the block, unlike Minecraft's sand and gravel.
 */
public class BlockFalling extends net.minecraft.block.Block {
    public static boolean field_149832_M;
    public BlockFalling() { }
    public BlockFalling(net.minecraft.block.material.Material a0) { super(a0); }
    protected void func_149829_a(net.minecraft.entity.item.EntityFallingBlock a0) { }
    public void func_149828_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { }









}
