// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemHoe extends net.minecraft.item.Item {
    public Object func_77842_f() { return null; }
    public ItemHoe(Object a0) { }
    public ItemHoe() { }
}
