// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

public class CraftingManager {
    private static final CraftingManager INSTANCE = new CraftingManager();
    private final List<IRecipe> recipes = new ArrayList<>();

    public static CraftingManager func_77594_a() { return INSTANCE; }
    public List<IRecipe> func_77592_b() { return recipes; }
}
