// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class InventoryCrafting implements net.minecraft.inventory.IInventory {
    private final net.minecraft.item.ItemStack[] stacks;
    private final int width;
    private final net.minecraft.inventory.Container container;
    public InventoryCrafting(net.minecraft.inventory.Container container, int width, int height) { this.container = container; this.width = width; stacks = new net.minecraft.item.ItemStack[width * height]; }
    public int func_70302_i_() { return stacks.length; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return a0 >= 0 && a0 < stacks.length ? stacks[a0] : null; }
    /** A change of the grid tells its container, which looks up the result. */
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { stacks[a0] = a1; if (container != null) container.func_75130_a(this); }
    public net.minecraft.item.ItemStack func_70298_a(int a0, int a1) { net.minecraft.item.ItemStack taken = IInventory.super.func_70298_a(a0, a1); if (taken != null && container != null) container.func_75130_a(this); return taken; }
    /** The stack at column x, row y. */
    public net.minecraft.item.ItemStack func_70463_b(int x, int y) { return x >= 0 && x < width ? func_70301_a(x + y * width) : null; }
}
