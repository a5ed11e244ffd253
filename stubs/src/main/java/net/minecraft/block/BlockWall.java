// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockWall extends net.minecraft.block.Block {
    public boolean func_150091_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return false; }
    public float func_149638_a(net.minecraft.entity.Entity a0) { return 0F; }
    public net.minecraft.util.AxisAlignedBB func_149668_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return super.func_149668_a(a0, a1, a2, a3); }
    /** A wall of the source block's material, on the building-blocks tab. */
    public BlockWall(net.minecraft.block.Block a0) { super(a0.func_149688_o()); func_149647_a(net.minecraft.creativetab.CreativeTabs.field_78030_b); }
    public BlockWall() { }
}
