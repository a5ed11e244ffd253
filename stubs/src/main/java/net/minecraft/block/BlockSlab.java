// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockSlab extends net.minecraft.block.Block {
    public boolean field_150004_a;
    public BlockSlab(boolean a0, net.minecraft.block.material.Material a1) { super(a1); field_150004_a = a0; func_149713_g(255); }
    public BlockSlab() { }
    protected net.minecraft.item.ItemStack func_149644_j(int a0) { return null; }
    public String func_150002_b(int a0) { return null; }
    /** A single slab fills the lower half, or the upper half with bit 8; a double slab the whole block. */
    @Override public void func_149719_a(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) {
        if (field_150004_a) func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
        else if ((a0.func_72805_g(a1, a2, a3) & 8) != 0) func_149676_a(0.0F, 0.5F, 0.0F, 1.0F, 1.0F, 1.0F);
        else func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F);
    }
    @Override public void func_149743_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.util.AxisAlignedBB a4, java.util.List a5, net.minecraft.entity.Entity a6) { func_149719_a(a0, a1, a2, a3); super.func_149743_a(a0, a1, a2, a3, a4, a5, a6); }
    /** A single slab placed onto a block's bottom face (side 0), or onto a side face above its middle, is a top slab (bit 8); otherwise, and a double slab, the metadata as given. */
    @Override public int func_149660_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, float a5, float a6, float a7, int a8) { return !field_150004_a && (a4 == 0 || a4 != 1 && a6 > 0.5F) ? a8 | 8 : a8; }
    /** Only a double slab is a full cube; a single slab's only solid face is a top slab's (bit 8) top. */
    @Override public boolean func_149662_c() { return field_150004_a; }
    @Override public boolean func_149686_d() { return field_150004_a; }
    /** A double slab drops two single slabs, a single slab one. */
    @Override public int func_149745_a(java.util.Random a0) { return field_150004_a ? 2 : 1; }
    @Override public boolean isSideSolid(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraftforge.common.util.ForgeDirection a4) { return field_150004_a || a4 == net.minecraftforge.common.util.ForgeDirection.UP && (a0.func_72805_g(a1, a2, a3) & 8) != 0; }
















}
