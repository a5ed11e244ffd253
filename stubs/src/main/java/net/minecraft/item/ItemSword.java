// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSword extends net.minecraft.item.Item {
    private final Item.ToolMaterial material;
    public ItemSword(Item.ToolMaterial a0) { material = a0; func_77625_d(1); func_77656_e(a0.func_77997_a()); }
    /** The name of the sword's tool material. */
    public String func_150932_j() { return material.toString(); }
}
