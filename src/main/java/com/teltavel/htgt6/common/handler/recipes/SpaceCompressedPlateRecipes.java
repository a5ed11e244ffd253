/*
 * Makes GT6 and Immersive Engineering stop producing compressed plates from Galacticraft and
 * GalaxySpace, and keeps two compressor recipes that turn dense tin and iron plates into them.
 * `enforce` wraps the conditions of the GT6 prefix handlers so that lazily generated recipes skip
 * these plates. It then removes plate recipes that already exist in the GT6 Press and Compressor
 * maps and in `CompressorRecipeHandler`, adds the tin and iron routes if they are absent, and
 * calls the Immersive Engineering removal through reflection. `isCompressedPlate` and `outputs`
 * describe the same item and metadata set, one as a test and one as a list.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.code.ICondition;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.recipes.handlers.RecipeMapHandlerPrefix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;

public final class SpaceCompressedPlateRecipes {
	private SpaceCompressedPlateRecipes() {}

	/**
	 * Looks up each item in the registry on every call. An item whose mod is absent yields null,
	 * and since `stack.func_77973_b()` is read from an existing stack, that branch simply fails to
	 * match.
	 */
	public static boolean isCompressedPlate(ItemStack stack) {
		if (stack == null) return false;
		Item item = stack.func_77973_b();
		int m = stack.func_77960_j();
		return item == GameRegistry.findItem("GalacticraftCore", "item.basicItem") && m >= 6 && m <= 11
			|| item == GameRegistry.findItem("GalacticraftCore", "item.meteoricIronIngot") && m == 1
			|| item == GameRegistry.findItem("GalacticraftMars", "item.null") && m == 5
			|| item == GameRegistry.findItem("GalacticraftMars", "item.itemBasicAsteroids") && m == 6
			|| item == GameRegistry.findItem("GalaxySpace", "item.CompressedPlates") && m >= 0 && m <= 4;
	}

	public static void install() {
		if (!Loader.isModLoaded("GalacticraftCore")) return;
		enforce();
	}

	/**
	 * Needs the Galacticraft basic item and dense plates (amount 5) of tin and iron, and throws
	 * when any is missing. The order matters: the guards come before the removal pass so that no
	 * new plate recipe is generated afterwards.
	 */
	public static void enforce() {
		Item base = GameRegistry.findItem("GalacticraftCore", "item.basicItem");
		if (base == null) throw new IllegalStateException("Missing Galacticraft basic items");
		ItemStack tin = OP.plateDense.mat(MT.Sn, 5), iron = OP.plateDense.mat(MT.Fe, 5);
		if (tin == null || iron == null) throw new IllegalStateException("Missing dense tin/iron for space compression");
		// Keep GT6 from generating compressed space plates through its prefix handlers.
		guardDynamicRecipes(RM.Press);
		guardDynamicRecipes(RM.Compressor);
		// Only entries whose source starts with "GT6 " are dropped, so the tin and iron routes
		// added next, and recipes from other sources, stay.
		CompressorRecipeHandler.INSTANCE.getRecipeList().removeIf(recipe -> recipe.source.startsWith("GT6 ") && targets(recipe.outputs));
		addMissing(tin, new ItemStack(base, 1, 7));
		addMissing(iron, new ItemStack(base, 1, 11));
		int remapped = removeSimpleRecipes(RM.Press) + removeSimpleRecipes(RM.Compressor);
		if (Loader.isModLoaded("ImmersiveEngineering")) {
			try {
				Method remove = Class.forName("blusunrize.immersiveengineering.api.crafting.MetalPressRecipe").getMethod("removeRecipes", ItemStack.class);
				// Calls the static `removeRecipes` once for each plate stack that `outputs` finds.
				for (ItemStack output : outputs()) remove.invoke(null, output);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Cannot remove space plates from IE metal press", exception);
			}
		}
		LogManager.getLogger("HTGT6-Recipes").info("Space plates: removed {} simple GT6 press/compressor recipes; SMC tin/iron routes verified", remapped);
	}

	/**
	 * Skips registration when any existing compressor recipe already outputs `output`; otherwise
	 * it adds a one-input recipe and throws if the handler returns null.
	 */
	private static void addMissing(ItemStack source, ItemStack output) {
		for (CompressorRecipeHandler.CompressionRecipe recipe : CompressorRecipeHandler.INSTANCE.getRecipeList())
			for (ItemStack present : recipe.outputs)
				if (output.func_77969_a(present)) return;
		if (CompressorRecipeHandler.addRecipe(new ItemStack[] {source}, output, 256, 2048, 3) == null) throw new IllegalStateException("Cannot register space compressed plate " + output);
	}

	private static boolean targets(ItemStack[] outputs) {
		for (ItemStack output : outputs) if (isCompressedPlate(output)) return true;
		return false;
	}

	/**
	 * The field lookups and `setAccessible` happen once, before the loop. Only handlers whose
	 * output prefixes include `OP.compressed` are changed. The `instanceof` check stops a second
	 * `enforce` call from wrapping a condition twice.
	 */
	private static void guardDynamicRecipes(Recipe.RecipeMap map) {
		try {
			Field prefixes = RecipeMapHandlerPrefix.class.getDeclaredField("mOutputPrefixes");
			Field condition = RecipeMapHandlerPrefix.class.getDeclaredField("mCondition");
			prefixes.setAccessible(true);
			condition.setAccessible(true);
			for (IRecipeMapHandler handler : map.mRecipeMapHandlers) {
				if (!(handler instanceof RecipeMapHandlerPrefix)) continue;
				RecipeMapHandlerPrefix prefix = (RecipeMapHandlerPrefix)handler;
				if (!Arrays.asList((OreDictPrefix[])prefixes.get(prefix)).contains(OP.compressed)) continue;
				@SuppressWarnings("unchecked")
				ICondition<OreDictMaterial> previous = (ICondition<OreDictMaterial>)condition.get(prefix);
				if (!(previous instanceof SpacePlateCondition)) condition.set(prefix, new SpacePlateCondition(prefix, previous));
			}
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Cannot guard lazy GT6 space-plate recipes", exception);
		}
	}

	private static final class SpacePlateCondition implements ICondition<OreDictMaterial> {
		private final RecipeMapHandlerPrefix handler;
		private final ICondition<OreDictMaterial> previous;
		private SpacePlateCondition(RecipeMapHandlerPrefix handler, ICondition<OreDictMaterial> previous) {this.handler = handler; this.previous = previous;}
		/**
		 * A material passes only when the original condition passes and the compressed stack made
		 * from the handler's output material is not a space plate.
		 */
		@Override public boolean isTrue(OreDictMaterial material) {return previous.isTrue(material) && !isCompressedPlate(OP.compressed.mat(handler.getOutputMaterial(material), 1L));}
	}

	private static int removeSimpleRecipes(Recipe.RecipeMap map) {
		// An identity set, so later `contains` and `removeAll` checks match the exact removed
		// instances.
		Set<Recipe> remove = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());
		for (Iterator<Recipe> iterator = map.mRecipeList.iterator(); iterator.hasNext();) {
			Recipe recipe = iterator.next();
			if (targets(recipe.mOutputs)) {
				// Disabled as well as removed, so a recipe still held elsewhere is no longer
				// enabled.
				recipe.mEnabled = false;
				remove.add(recipe);
				iterator.remove();
			}
		}
		if (remove.isEmpty()) return 0;
		// The item index is rebuilt from the remaining list instead of being pruned. The fluid
		// index is pruned list by list, and the stored size is refreshed to match.
		map.mRecipeItemMap.clear();
		for (Recipe recipe : map.mRecipeList) map.addToItemMap(recipe);
		for (Collection<Recipe> list : map.mRecipeFluidMap.values()) list.removeAll(remove);
		map.mRecipeListSize = map.mRecipeList.size();
		try {
			Field cached = Recipe.RecipeMap.class.getDeclaredField("oRecipe");
			cached.setAccessible(true);
			// Clears the map's cached last recipe only when it is one of the removed recipes.
			if (remove.contains(cached.get(map))) cached.set(map, null);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Cannot invalidate GT6 space-plate recipe cache", exception);
		}
		return remove.size();
	}

	/**
	 * Lists the same items and metadata ranges that `isCompressedPlate` accepts, one stack per
	 * metadata value, leaving out items that are not registered.
	 */
	private static List<ItemStack> outputs() {
		List<ItemStack> result = new ArrayList<ItemStack>();
		collect(result, "GalacticraftCore", "item.basicItem", 6, 11);
		collect(result, "GalacticraftCore", "item.meteoricIronIngot", 1, 1);
		collect(result, "GalacticraftMars", "item.null", 5, 5);
		collect(result, "GalacticraftMars", "item.itemBasicAsteroids", 6, 6);
		collect(result, "GalaxySpace", "item.CompressedPlates", 0, 4);
		return result;
	}

	private static void collect(List<ItemStack> result, String id, String name, int first, int last) {
		Item item = GameRegistry.findItem(id, name);
		if (item != null) for (int meta = first; meta <= last; meta++) result.add(new ItemStack(item, 1, meta));
	}
}
