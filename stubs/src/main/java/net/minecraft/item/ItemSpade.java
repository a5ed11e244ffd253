// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSpade extends net.minecraft.item.ItemTool {
    public ItemSpade(Object a0) { }
    public ItemSpade() { }
}
