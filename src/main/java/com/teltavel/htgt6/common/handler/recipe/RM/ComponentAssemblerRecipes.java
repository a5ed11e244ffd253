/*
 * Turns shaped crafting recipes for certain GT6 technological items into assembler recipes marked
 * with selector 23. register walks the game's crafting list and keeps only results whose damage
 * value sits at offset 0..3 of one of the listed bases. It flattens each pattern into merged item
 * stacks without crafting tools, places the selector in the ninth slot and hands the recipe to the
 * assembler handler. An identity set remembers imported recipes, so a repeated call to register
 * adds none of them twice.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.LogManager;

public final class ComponentAssemblerRecipes {
    /**
     * Compares recipes by reference, not equals, so two equal-looking recipes are tracked
     * separately.
     */
    private static final Set<IRecipe> imported = Collections.newSetFromMap(
            new IdentityHashMap<IRecipe, Boolean>());

    private ComponentAssemblerRecipes() {
    }

    public static int componentTier(ItemStack result) {
        Item technological = GameRegistry.findItem("gregtech", "gt.multiitem.technological");
        if (result == null || technological == null || result.func_77973_b() != technological) return -1;
        int[] bases = {12000, 12020, 12040, 12060, 12080, 12100, 12120, 12140};
        for (int base : bases) {
            // Returns the offset from the first base whose 0..5 window holds the damage value,
            // e.g. 12043 gives 3 via 12040; any other value, or another item, gives -1.
            int tier = result.func_77960_j() - base;
            if (tier >= 0 && tier <= 5) return tier;
        }
        return -1;
    }

    public static ItemStack selector() {
        ItemStack selector = GameRegistry.findItemStack("gregapi", "gt.integrated_circuit", 1);
        if (selector != null) {
            // Damage 23 sets the selector number, and the stack size is set to 0 rather than 1.
            selector.func_77964_b(23);
            selector.field_77994_a = 0;
        }
        return selector;
    }

    public static void register() {
        ItemStack selector = selector();
        // If the circuit item is not registered, nothing is imported and only a warning is logged.
        if (selector == null) {
            LogManager.getLogger("HTGT6-Components")
                    .warn("Selector tag unavailable; component assembler recipes skipped");
            return;
        }
        int registered = 0;
        for (Object entry : CraftingManager.func_77594_a().func_77592_b()) {
            IRecipe recipe = (IRecipe) entry;
            int tier = componentTier(recipe.func_77571_b());
            // Only offsets 0..3 are imported, though componentTier can return up to 5.
            if (tier < 0 || tier > 3 || imported.contains(recipe)) continue;

            Object[] pattern;
            if (recipe instanceof ShapedOreRecipe) {
                pattern = ((ShapedOreRecipe) recipe).getInput();
            } else if (recipe instanceof ShapedRecipes) {
                pattern = ((ShapedRecipes) recipe).field_77574_d;
            } else {
                // Shapeless and other recipe kinds are skipped with no warning.
                continue;
            }

            List<ItemStack> inputs = new ArrayList<ItemStack>();
            boolean compatible = true;
            for (Object ingredient : pattern) {
                if (ingredient == null) continue;
                ItemStack stack = null;
                if (ingredient instanceof ItemStack) stack = (ItemStack) ingredient;
                else if (ingredient instanceof List && !((List<?>) ingredient).isEmpty())
                    stack = ((List<ItemStack>) ingredient).get(0);
                // An ore dictionary list stands for its first entry; an empty list or an unknown
                // ingredient type leaves stack null and rejects the recipe.
                if (stack == null) {
                    compatible = false;
                    break;
                }
                if (isTool(stack)) continue;
                boolean merged = false;
                for (ItemStack existing : inputs) {
                    // Stacks with equal item, damage and NBT merge into one; the entry being grown
                    // is a copy, so the recipe's own ingredient stack is not changed.
                    if (existing.func_77969_a(stack) && ItemStack.func_77970_a(existing, stack)) {
                        existing.field_77994_a += stack.field_77994_a;
                        merged = true;
                        break;
                    }
                }
                if (!merged) inputs.add(stack.func_77946_l());
            }
            // Slot 8 is kept for the selector, so at most eight distinct inputs fit.
            if (!compatible || inputs.isEmpty() || inputs.size() > 8) {
                LogManager.getLogger("HTGT6-Components")
                        .warn("Cannot import component crafting recipe {}", recipe.func_77571_b());
                continue;
            }

            ItemStack[] recipeInputs = new ItemStack[9];
            // Slots between the last input and the selector stay null.
            for (int i = 0; i < inputs.size(); i++) recipeInputs[i] = inputs.get(i);
            recipeInputs[8] = selector.func_77946_l();
            AssemblerRecipeHandler.addRecipe(recipeInputs, recipe.func_77571_b().func_77946_l(), 20, 8, 1);
            // Marked as imported whatever the assembler handler does with it.
            imported.add(recipe);
            registered++;
        }
        LogManager.getLogger("HTGT6-Components").info(
                "Added {} ULV-HV component assembler recipes with selector 23", registered);
    }

    private static boolean isTool(ItemStack stack) {
        // Any ore name starting with craftingTool counts as a tool.
        for (int id : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(id);
            if (name.startsWith("craftingTool")) return true;
        }
        return false;
    }
}
