// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;

/**
 * Never matches a grid, unlike Minecraft's, which checks each ingredient is present.
 */
public class ShapelessRecipes implements IRecipe {
    private final ItemStack output;
    public final java.util.List field_77579_b;
    public ShapelessRecipes(ItemStack a0, java.util.List a1) { output = a0; field_77579_b = a1; }
    public ItemStack func_77571_b() { return output; }
    public int func_77570_a() { return field_77579_b.size(); }
}
