// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/**
 * Default bodies make an empty inventory with no slots, whereas Minecraft's IInventory declares
 * these methods without bodies for each inventory to supply.
 */
public interface IInventory {
    default int func_70302_i_() { return 0; }
    default net.minecraft.item.ItemStack func_70301_a(int a0) { return null; }
    default void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { }
    default net.minecraft.item.ItemStack func_70304_b(int a0) { net.minecraft.item.ItemStack s = func_70301_a(a0); if (s != null) func_70299_a(a0, null); return s; }
    default net.minecraft.item.ItemStack func_70298_a(int a0, int a1) {
        net.minecraft.item.ItemStack s = func_70301_a(a0);
        if (s == null) return null;
        if (s.field_77994_a <= a1) { func_70299_a(a0, null); func_70296_d(); return s; }
        net.minecraft.item.ItemStack part = s.func_77979_a(a1);
        func_70296_d();
        return part;
    }
    default void func_70296_d() { }
    default int func_70297_j_() { return 64; }
    default String func_145825_b() { return ""; }
    default boolean func_145818_k_() { return false; }
    default boolean func_70300_a(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    default void func_70295_k_() { }
    default void func_70305_f() { }
    default boolean func_94041_b(int a0, net.minecraft.item.ItemStack a1) { return true; }
}
