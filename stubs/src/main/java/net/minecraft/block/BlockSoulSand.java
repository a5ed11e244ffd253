// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** Soul sand slows whatever walks in it. */
public class BlockSoulSand extends Block {
    public BlockSoulSand() { super(net.minecraft.block.material.Material.field_151595_p); }
    /** Its collision box stops an eighth below its top, so whatever walks on it stands inside it. */
    @Override public net.minecraft.util.AxisAlignedBB func_149668_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return net.minecraft.util.AxisAlignedBB.func_72330_a(a1, a2, a3, a1 + 1, a2 + 1 - 0.125D, a3 + 1); }
    @Override public void func_149670_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4) { a4.field_70159_w *= 0.4D; a4.field_70179_y *= 0.4D; }
}
