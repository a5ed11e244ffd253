// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** The "pickaxe" tool at its tool material's harvest level and dig speed; it harvests rock, iron and anvil blocks. */
public class ItemPickaxe extends net.minecraft.item.ItemTool {
    public ItemPickaxe(Object a0) { if (a0 instanceof Item.ToolMaterial) { field_77862_b = (Item.ToolMaterial) a0; setHarvestLevel("pickaxe", field_77862_b.func_77996_d()); } }
    public ItemPickaxe() { }
    @Override public boolean func_150897_b(Block a0) { Material m = a0.func_149688_o(); return m == Material.field_151576_e || m == Material.field_151573_f || m == Material.field_151574_g; }
    /** Its material's speed on what it harvests, else 1. */
    @Override public float func_150893_a(ItemStack a0, Block a1) { return field_77862_b != null && func_150897_b(a1) ? field_77862_b.func_77998_b() : 1.0F; }
    /** Its material's speed on a block whose harvest tool is the pickaxe too. */
    @Override public float getDigSpeed(ItemStack a0, Block a1, int a2) { return field_77862_b != null && "pickaxe".equals(a1.getHarvestTool(a2)) ? field_77862_b.func_77998_b() : func_150893_a(a0, a1); }
}
