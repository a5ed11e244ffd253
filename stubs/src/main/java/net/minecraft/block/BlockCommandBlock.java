// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockCommandBlock extends net.minecraft.block.BlockContainer {
    public BlockCommandBlock() { super(net.minecraft.block.material.Material.field_151573_f); }
    @Override public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World a0, int a1) { return new net.minecraft.tileentity.TileEntityCommandBlock(); }
    /** A rising redstone edge (metadata bit 1 remembers the power) schedules the command for the next tick. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) {
        if (a0.field_72995_K) return;
        boolean powered = a0.func_72864_z(a1, a2, a3);
        int meta = a0.func_72805_g(a1, a2, a3);
        if (powered && (meta & 1) == 0) { a0.func_72921_c(a1, a2, a3, meta | 1, 4); a0.func_147464_a(a1, a2, a3, this, 1); }
        else if (!powered && (meta & 1) != 0) a0.func_72921_c(a1, a2, a3, meta & ~1, 4);
    }
    /** Runs the block's command. */
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) {
        net.minecraft.tileentity.TileEntity tile = a0.func_147438_o(a1, a2, a3);
        if (tile instanceof net.minecraft.tileentity.TileEntityCommandBlock) ((net.minecraft.tileentity.TileEntityCommandBlock) tile).func_145993_a().func_145755_a(a0);
    }
    /** A named item names the block. */
    @Override public void func_149689_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4, net.minecraft.item.ItemStack a5) {
        net.minecraft.tileentity.TileEntity tile = a0.func_147438_o(a1, a2, a3);
        if (a5.func_82837_s() && tile instanceof net.minecraft.tileentity.TileEntityCommandBlock) ((net.minecraft.tileentity.TileEntityCommandBlock) tile).func_145993_a().func_145754_b(a5.func_82833_r());
    }
    /** Opens the command editor (there is no screen here); the click is used either way. */
    @Override public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) { return true; }
}
