// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBush extends net.minecraft.block.Block {
    /** A bush is made of the plants material. */
    public BlockBush() { super(net.minecraft.block.material.Material.field_151585_k); }
    protected BlockBush(net.minecraft.block.material.Material a0) { super(a0); }
    protected boolean func_149854_a(net.minecraft.block.Block a0) { return false; }
    /**
     * Always false in this stub, unlike Minecraft, which keeps a bush only where the block below
     * can sustain it.
     */
    public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) { return false; }
    public boolean isShearable(net.minecraft.item.ItemStack a0, net.minecraft.world.IBlockAccess a1, int a2, int a3, int a4) { return false; }
    public java.util.ArrayList onSheared(net.minecraft.item.ItemStack a0, net.minecraft.world.IBlockAccess a1, int a2, int a3, int a4, int a5) { return null; }
    public boolean func_149851_a(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4) { return false; }
    public boolean func_149852_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { return false; }
    public void func_149853_b(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { }
}
