// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ICrafting {
    public void func_71112_a(Object a0, int a1, int a2) { }
    public void func_71111_a(net.minecraft.inventory.Container a0, int a1, net.minecraft.item.ItemStack a2) { }
}
