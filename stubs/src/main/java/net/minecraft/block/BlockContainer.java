// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockContainer extends net.minecraft.block.Block {
    public double field_149759_B;
    public double field_149760_C;
    public double field_149754_D;
    public double field_149755_E;
    public double field_149756_F;
    public double field_149757_G;
    public static Object HTGT6;
    public void func_149722_s() { }
    public BlockContainer(Object a0) { }
    public BlockContainer() { }
    public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World a0, int a1) { return null; }
    public boolean func_149700_E() { return false; }
    public int func_149745_a(java.util.Random a0) { return 0; }
    public net.minecraft.item.ItemStack func_149644_j(int a0) { return null; }


}
