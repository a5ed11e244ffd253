// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemTool extends net.minecraft.item.Item {
    protected Item.ToolMaterial field_77862_b;
    /** The name of the tool's material (null for a tool made without one). */
    public String func_77861_e() { return field_77862_b == null ? null : field_77862_b.toString(); }
}
