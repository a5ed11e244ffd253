// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockRailBase extends net.minecraft.block.Block {
    public BlockRailBase() { super(net.minecraft.block.material.Material.field_151594_q); }
    /** The fastest a cart may go on this rail. */
    public float getRailMaxSpeed(net.minecraft.world.World world, net.minecraft.entity.item.EntityMinecart cart, int y, int x, int z) { return 1.0F; }
    /** A rail with no solid block under it breaks (server side). */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) {
        if (!a0.field_72995_K && !net.minecraft.world.World.func_147466_a(a0, a1, a2 - 1, a3)) a0.func_147468_f(a1, a2, a3);
    }
}
