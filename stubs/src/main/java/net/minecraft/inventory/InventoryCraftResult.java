// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class InventoryCraftResult implements net.minecraft.inventory.IInventory {
    public void func_70299_a(int a0, Object a1) { }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return null; }
}
