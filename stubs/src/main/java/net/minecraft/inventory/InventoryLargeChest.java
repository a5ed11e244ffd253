// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** Two chests seen as one: the upper chest's slots, then the lower chest's. */
public class InventoryLargeChest implements net.minecraft.inventory.IInventory {
    private final String field_70479_a;
    private final IInventory field_70477_b;
    private final IInventory field_70478_c;
    public InventoryLargeChest(String a0, IInventory a1, IInventory a2) { field_70479_a = a0; field_70477_b = a1; field_70478_c = a2; }
    public int func_70302_i_() { return field_70477_b.func_70302_i_() + field_70478_c.func_70302_i_(); }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { int n = field_70477_b.func_70302_i_(); return a0 >= n ? field_70478_c.func_70301_a(a0 - n) : field_70477_b.func_70301_a(a0); }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { int n = field_70477_b.func_70302_i_(); if (a0 >= n) field_70478_c.func_70299_a(a0 - n, a1); else field_70477_b.func_70299_a(a0, a1); }
    public String func_145825_b() { return field_70479_a; }
    public void func_70296_d() { field_70477_b.func_70296_d(); field_70478_c.func_70296_d(); }
}
