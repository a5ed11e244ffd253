// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class Slot {
    public net.minecraft.inventory.IInventory field_75224_c;
    public int field_75222_d;
    public int field_75221_f;
    public int field_75223_e;
    private final int slotIndex;
    public Slot(net.minecraft.inventory.IInventory a0, int a1, int a2, int a3) { field_75224_c = a0; slotIndex = a1; field_75223_e = a2; field_75221_f = a3; }
    public boolean func_75214_a(net.minecraft.item.ItemStack a0) { return true; }
    public net.minecraft.item.ItemStack func_75211_c() { return field_75224_c.func_70301_a(slotIndex); }
    /** Takes up to a0 items out of the slot. */
    public net.minecraft.item.ItemStack func_75209_a(int a0) { return field_75224_c.func_70298_a(slotIndex, a0); }
    public int func_75219_a() { return field_75224_c.func_70297_j_(); }
    public void func_75215_d(net.minecraft.item.ItemStack a0) { field_75224_c.func_70299_a(slotIndex, a0); func_75218_e(); }
    public boolean func_75216_d() { return func_75211_c() != null; }
    /**
     * This is empty here. Minecraft's version compares the two stacks and passes the difference on
     * to the crafting hook.
     */
    public void func_75220_a(net.minecraft.item.ItemStack a0, net.minecraft.item.ItemStack a1) { }
    public void func_75218_e() { field_75224_c.func_70296_d(); }
    /**
     * This is empty here. Minecraft's version marks the slot changed when a stack is taken.
     */
    public void func_82870_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.item.ItemStack a1) { }
    public boolean func_82869_a(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    public int getSlotIndex() { return slotIndex; }
}
