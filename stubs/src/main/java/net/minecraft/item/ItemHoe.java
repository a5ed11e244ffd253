// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemHoe extends net.minecraft.item.Item {
    protected Item.ToolMaterial field_77843_a;
    public ItemHoe(Item.ToolMaterial a0) { field_77843_a = a0; func_77625_d(1); func_77656_e(a0.func_77997_a()); }
    public String func_77842_f() { return field_77843_a.name(); }
}
