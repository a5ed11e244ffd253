// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    private final Map<ItemStack, ItemStack> smelting = new LinkedHashMap<>();

    public static FurnaceRecipes func_77602_a() { return INSTANCE; }
    public Map<ItemStack, ItemStack> func_77599_b() { return smelting; }
    public void func_151394_a(ItemStack input, ItemStack output, float experience) { smelting.put(input, output); }
}
