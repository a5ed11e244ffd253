// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;

/**
 * Never matches a grid, unlike Minecraft's, which checks the pattern and its mirror.
 */
public class ShapedRecipes implements IRecipe {
    public final int field_77576_b;
    public final int field_77577_c;
    public final ItemStack[] field_77574_d;
    private final ItemStack output;
    public ShapedRecipes(int a0, int a1, ItemStack[] a2, ItemStack a3) { field_77576_b = a0; field_77577_c = a1; field_77574_d = a2; output = a3; }
    public ItemStack func_77571_b() { return output; }
    public int func_77570_a() { return field_77576_b * field_77577_c; }
}
