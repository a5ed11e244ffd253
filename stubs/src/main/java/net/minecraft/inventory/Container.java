// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class Container {
    public static Object SMITHING;
    public static Object GRINDSTONE;
    public static Object STONECUTTER;
    public static Object LOOM;
    public static Object CARTOGRAPHY;
    public java.util.List<net.minecraft.inventory.Slot> field_75151_b = new java.util.ArrayList<>();
    public int field_75152_c;
    public java.util.List<net.minecraft.inventory.ICrafting> field_75149_d = new java.util.ArrayList<>();
    public Object field_75153_a;
    public boolean func_75135_a(net.minecraft.item.ItemStack a0, int a1, int a2, boolean a3) { return false; }
    public net.minecraft.inventory.Slot func_75139_a(int a0) { return field_75151_b.get(a0); }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public void func_75142_b() { }
}
