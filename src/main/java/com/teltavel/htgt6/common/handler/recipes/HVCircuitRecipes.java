/*
 * install first requires IC2's advanced circuit, then rewrites the inputs of every crafting recipe
 * in place, then those of every GregTech recipe map, and finally those of the HiTech6 maps through
 * RecipeMap.normalizeHVCircuits. replace makes every decision: it returns the same object when
 * nothing matches, so callers detect a change by reference.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

import org.apache.logging.log4j.LogManager;

/**
 * Replaces GT6's advanced circuit with IC2's advanced circuit in crafting
 * and machine recipe inputs.
 */
public final class HVCircuitRecipes
{
	private HVCircuitRecipes() {}

	public static ItemStack circuit(int amount)
	{
		Item circuit = GameRegistry.findItem("IC2", "itemPartCircuitAdv");
		return circuit == null ? null : new ItemStack(circuit, amount);
	}

	/**
	 * Keeps the stack count. Returns the input unchanged when it is null, does not match, or the
	 * GT6 circuit has not been set; it throws only when a match is found but IC2 has no circuit.
	 */
	static ItemStack replace(ItemStack input)
	{
		if (input == null || !IL.Circuit_Advanced.hasBeenSet()
				|| !input.func_77969_a(IL.Circuit_Advanced.get(1)))
			return input;
		ItemStack replacement = circuit(input.field_77994_a);
		if (replacement == null) throw new IllegalStateException("Missing IC2 HV circuit");
		return replacement;
	}

	/**
	 * Returns whether any slot was replaced; a null array counts as unchanged.
	 */
	public static boolean normalize(ItemStack[] inputs)
	{
		boolean changed = false;
		if (inputs == null) return false;
		for (int i = 0; i < inputs.length; i++) {
			ItemStack replacement = replace(inputs[i]);
			if (replacement != inputs[i]) {
				inputs[i] = replacement;
				changed = true;
			}
		}
		return changed;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object ingredient(Object input)
	{
		if (input instanceof ItemStack) return replace((ItemStack) input);
		if (input instanceof List) {
			List<Object> result = new ArrayList<Object>();
			boolean changed = false;
			for (Object entry : (List<?>) input) {
				Object replacement = ingredient(entry);
				result.add(replacement);
				changed |= replacement != entry;
			}
			return changed ? result : input;
		}
		return input;
	}

	/**
	 * Replaces the circuit in a crafting recipe's inputs in place.
	 */
	static void normalizeCrafting(IRecipe recipe)
	{
		if (recipe instanceof ShapedOreRecipe) {
			Object[] inputs = ((ShapedOreRecipe) recipe).getInput();
			for (int i = 0; i < inputs.length; i++) inputs[i] = ingredient(inputs[i]);
		} else if (recipe instanceof ShapelessOreRecipe) {
			@SuppressWarnings("rawtypes")
			List inputs = ((ShapelessOreRecipe) recipe).getInput();
			for (int i = 0; i < inputs.size(); i++) inputs.set(i, ingredient(inputs.get(i)));
		} else if (recipe instanceof ShapedRecipes) {
			// Edits the vanilla shaped recipe's input array directly.
			normalize(((ShapedRecipes) recipe).field_77574_d);
		} else if (recipe instanceof ShapelessRecipes) {
			List inputs = ((ShapelessRecipes) recipe).field_77579_b;
			for (int i = 0; i < inputs.size(); i++) inputs.set(i, ingredient(inputs.get(i)));
		}
	}

	public static void install()
	{
		// Fails before any recipe has been edited if IC2's circuit cannot be found.
		if (circuit(1) == null) throw new IllegalStateException("Missing IC2 HV circuit");
		for (Object recipe : CraftingManager.func_77594_a().func_77592_b())
			normalizeCrafting((IRecipe) recipe);
		int changed = 0;
		for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
			boolean rebuild = false;
			// changed counts recipes, not slots, so a recipe with two circuit slots adds one.
			for (Recipe entry : map.mRecipeList) if (normalize(entry.mInputs)) {
				rebuild = true;
				changed++;
			}
			// Rebuild the item lookup after inputs changed
			if (rebuild) {
				map.mRecipeItemMap.clear();
				for (Recipe entry : map.mRecipeList) map.addToItemMap(entry);
				map.mRecipeListSize = map.mRecipeList.size();
			}
		}
		RecipeMap.normalizeHVCircuits();
		LogManager.getLogger("HTGT6-Recipes").info(
				"Replaced disabled GT6 T3 inputs in {} GT6 machine recipes", changed);
	}
}
