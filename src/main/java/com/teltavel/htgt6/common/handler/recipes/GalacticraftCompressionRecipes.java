/*
 * Reaches the static recipes and recipesAdventure lists of the compressor recipe class by name
 * through reflection and clears both lists in place.
 */
package com.teltavel.htgt6.common.handler.recipes;

import cpw.mods.fml.common.Loader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Empties Galacticraft's compressor recipe lists.
 */
public final class GalacticraftCompressionRecipes
{
	private GalacticraftCompressionRecipes() {}

	public static void install()
	{
		// Only install checks that Galacticraft Core is loaded; clearRecipes makes no such check.
		if (!Loader.isModLoaded("GalacticraftCore")) return;
		clearRecipes();
	}

	public static void clearRecipes()
	{
		try {
			Class<?> registry = Class.forName("micdoodle8.mods.galacticraft.api.recipe.CompressorRecipes");
			Field normal = registry.getDeclaredField("recipes");
			Field adventure = registry.getDeclaredField("recipesAdventure");
			normal.setAccessible(true);
			adventure.setAccessible(true);
			List<?> normalRecipes = (List<?>) normal.get(null);
			List<?> adventureRecipes = (List<?>) adventure.get(null);
			normalRecipes.clear();
			adventureRecipes.clear();
		} catch (ReflectiveOperationException error) {
			// Any reflection failure is rethrown unchecked, with the original exception as its
			// cause.
			throw new IllegalStateException("Cannot disable Galacticraft compressor recipes", error);
		}
	}
}
