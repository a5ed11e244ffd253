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
    public java.util.List<net.minecraft.item.ItemStack> field_75153_a = new java.util.ArrayList<>();
    protected net.minecraft.inventory.Slot func_75146_a(net.minecraft.inventory.Slot slot) { slot.field_75222_d = field_75151_b.size(); field_75151_b.add(slot); field_75153_a.add(null); return slot; }
    public net.minecraft.item.ItemStack func_75144_a(int slot, int button, int mode, net.minecraft.entity.player.EntityPlayer player) { return null; }
    public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer player, int slot) { return null; }
    public boolean func_75140_a(net.minecraft.entity.player.EntityPlayer player, int id) { return false; }
    public void func_75137_b(int id, int value) { }
    public java.util.List func_75138_a() { java.util.List<net.minecraft.item.ItemStack> list = new java.util.ArrayList<>(); for (net.minecraft.inventory.Slot slot : field_75151_b) list.add(slot.func_75211_c()); return list; }
    protected boolean func_75135_a(net.minecraft.item.ItemStack a0, int a1, int a2, boolean a3) { return false; }
    public net.minecraft.inventory.Slot func_75139_a(int a0) { return field_75151_b.get(a0); }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public void func_75142_b() { }
    /** Adds a listener that is told about slot and property changes. */
    public void func_75132_a(net.minecraft.inventory.ICrafting a0) { if (!field_75149_d.contains(a0)) field_75149_d.add(a0); }
}
