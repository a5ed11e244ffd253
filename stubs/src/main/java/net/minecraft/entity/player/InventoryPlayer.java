// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

public class InventoryPlayer implements net.minecraft.inventory.IInventory {
    public int field_70461_c;
    public Object field_70458_d;
    public net.minecraft.item.ItemStack func_70448_g() { return null; }
}
