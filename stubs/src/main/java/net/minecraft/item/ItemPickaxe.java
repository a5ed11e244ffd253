// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemPickaxe extends net.minecraft.item.ItemTool {
    public ItemPickaxe(Object a0) { }
    public ItemPickaxe() { }
}
