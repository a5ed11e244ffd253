// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemAxe extends net.minecraft.item.ItemTool {
    public ItemAxe(Object a0) { }
    public ItemAxe() { }
}
