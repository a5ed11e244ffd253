// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class InventoryCrafting implements net.minecraft.inventory.IInventory {
    private final net.minecraft.item.ItemStack[] stacks;
    private final int width;
    public InventoryCrafting(net.minecraft.inventory.Container container, int width, int height) { this.width = width; stacks = new net.minecraft.item.ItemStack[width * height]; }
    public int func_70302_i_() { return stacks.length; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return a0 >= 0 && a0 < stacks.length ? stacks[a0] : null; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { stacks[a0] = a1; }
    /** The stack at column x, row y. */
    public net.minecraft.item.ItemStack func_70463_b(int x, int y) { return x >= 0 && x < width ? func_70301_a(x + y * width) : null; }
}
