// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public interface ISidedInventory extends IInventory {
    default int[] func_94128_d(int a0) { return new int[0]; }
    default boolean func_102007_a(int a0, net.minecraft.item.ItemStack a1, int a2) { return false; }
    default boolean func_102008_b(int a0, net.minecraft.item.ItemStack a1, int a2) { return false; }
}
