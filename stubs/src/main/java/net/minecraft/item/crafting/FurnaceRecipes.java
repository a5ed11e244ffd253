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
    /** What the stack smelts into: the output of the first input with its item and damage (32767 matches any damage); null when none. */
    public ItemStack getSmeltingResult(ItemStack a0) {
        if (a0 == null) return null;
        for (Map.Entry<ItemStack, ItemStack> e : smelting.entrySet())
            if (e.getKey().func_77973_b() == a0.func_77973_b() && (e.getKey().func_77960_j() == 32767 || e.getKey().func_77960_j() == a0.func_77960_j())) return e.getValue();
        return null;
    }
}
