// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityFurnace extends net.minecraft.tileentity.TileEntity {
    /** Input, fuel and output slots. */
    private final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[3];
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return slots[a0]; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { slots[a0] = a1; }

}
