// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class InventoryCrafting implements net.minecraft.inventory.IInventory {
    public int func_70302_i_() { return 0; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return null; }
    public void func_70299_a(int a0, Object a1) { }
}
