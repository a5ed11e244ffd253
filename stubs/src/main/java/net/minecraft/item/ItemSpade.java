// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSpade extends net.minecraft.item.ItemTool {
    public ItemSpade(Object a0) { if (a0 instanceof Item.ToolMaterial) field_77862_b = (Item.ToolMaterial) a0; }
    public ItemSpade() { }
}
