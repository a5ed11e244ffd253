// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** The single output slot of a crafting grid. */
public class InventoryCraftResult implements net.minecraft.inventory.IInventory {
    private net.minecraft.item.ItemStack result;
    public int func_70302_i_() { return 1; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { result = a1; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return result; }
    /** Taking from the result takes all of it. */
    public net.minecraft.item.ItemStack func_70298_a(int a0, int a1) { net.minecraft.item.ItemStack taken = result; result = null; return taken; }
}
