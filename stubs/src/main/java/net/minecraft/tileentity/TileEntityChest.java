// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityChest extends net.minecraft.tileentity.TileEntity implements net.minecraft.inventory.IInventory {
    /** The 27 slots of a single chest. */
    private final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[27];
    public int func_70302_i_() { return slots.length; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return slots[a0]; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { slots[a0] = a1; }
    public net.minecraft.item.ItemStack func_70304_b(int a0) { net.minecraft.item.ItemStack s = slots[a0]; slots[a0] = null; return s; }
    public net.minecraft.item.ItemStack func_70298_a(int a0, int a1) {
        net.minecraft.item.ItemStack s = slots[a0];
        if (s == null) return null;
        if (s.field_77994_a <= a1) { slots[a0] = null; return s; }
        return s.func_77979_a(a1);
    }
}
