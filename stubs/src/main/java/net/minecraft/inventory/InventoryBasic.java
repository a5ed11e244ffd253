// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/**
 * Holds a fixed-size array of stacks; unlike Minecraft's class, setting a slot never trims the
 * stack to the stack limit, and func_70296_d tells no listeners.
 */
public class InventoryBasic implements net.minecraft.inventory.IInventory {
    private final String name;
    private final boolean customName;
    private final net.minecraft.item.ItemStack[] stacks;
    public InventoryBasic(String name, boolean customName, int size) { this.name = name; this.customName = customName; stacks = new net.minecraft.item.ItemStack[size]; }
    public int func_70302_i_() { return stacks.length; }
    public void func_70299_a(int slot, net.minecraft.item.ItemStack stack) { stacks[slot] = stack; func_70296_d(); }
    public net.minecraft.item.ItemStack func_70301_a(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : null; }
    public net.minecraft.item.ItemStack func_70304_b(int slot) { net.minecraft.item.ItemStack s = stacks[slot]; stacks[slot] = null; return s; }
    public net.minecraft.item.ItemStack func_70298_a(int slot, int count) {
        net.minecraft.item.ItemStack s = stacks[slot];
        if (s == null) return null;
        if (s.field_77994_a <= count) { stacks[slot] = null; func_70296_d(); return s; }
        net.minecraft.item.ItemStack part = s.func_77979_a(count);
        func_70296_d();
        return part;
    }
    public String func_145825_b() { return name; }
    public boolean func_145818_k_() { return customName; }
}
