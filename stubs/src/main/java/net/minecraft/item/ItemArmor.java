// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemArmor extends net.minecraft.item.Item {
    public int field_77881_a;
    public Object func_82812_d() { return null; }
    public static class ArmorMaterial {
    }
    public ItemArmor(Object a0, int a1, int a2) { }
    public ItemArmor() { }
}
