// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** Soul sand slows whatever walks in it. */
public class BlockSoulSand extends Block {
    public BlockSoulSand() { super(net.minecraft.block.material.Material.field_151595_p); }
    @Override public void func_149670_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4) { a4.field_70159_w *= 0.4D; a4.field_70179_y *= 0.4D; }
}
