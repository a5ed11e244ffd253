// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityBrewingStand extends net.minecraft.tileentity.TileEntity implements net.minecraft.inventory.IInventory {
    /** Three bottle slots and the ingredient slot (3). */
    private final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[4];
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return slots[a0]; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { slots[a0] = a1; }
    public int func_70302_i_() { return slots.length; }
    public String func_145825_b() { return "container.brewing"; }
    /** Whether the ingredient brews the bottles: vanilla's potion recipes are not rebuilt, so none of its own does. */
    public boolean func_145934_k() { return false; }
    /** Brews when func_145934_k allows it, using up one ingredient. */
    public void func_145940_l() {
        if (!func_145934_k()) return;
        if (--slots[3].field_77994_a <= 0) slots[3] = null;
        func_70296_d();
    }
}
