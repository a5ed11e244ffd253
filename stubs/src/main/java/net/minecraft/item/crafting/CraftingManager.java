// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

public class CraftingManager {
    private static final CraftingManager INSTANCE = new CraftingManager();
    private final List<IRecipe> recipes = new ArrayList<>();

    public static CraftingManager func_77594_a() { return INSTANCE; }
    public List<IRecipe> func_77592_b() { return recipes; }
    /** The result of the first registered recipe that matches the grid; null when none does. */
    public net.minecraft.item.ItemStack func_82787_a(net.minecraft.inventory.InventoryCrafting a0, net.minecraft.world.World a1) {
        for (IRecipe recipe : recipes) if (recipe.func_77569_a(a0, a1)) return recipe.func_77572_b(a0);
        return null;
    }
}
