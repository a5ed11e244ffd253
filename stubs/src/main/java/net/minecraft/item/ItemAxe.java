// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemAxe extends net.minecraft.item.ItemTool {
    public ItemAxe(Object a0) { if (a0 instanceof Item.ToolMaterial) field_77862_b = (Item.ToolMaterial) a0; }
    public ItemAxe() { }
}
