/*
 * Converts the crafting-table recipes for Galacticraft, Galacticraft Mars and GalaxySpace machines
 * and parts, along with GalaxySpace's own assembly recipes, into HiTech6 assembler recipes, and
 * strips recipes for disabled outputs from the HiTech6 and GregTech recipe maps. install gathers
 * the source recipes and turns each one into a MachineRecipe: ingredients reads its inputs,
 * replaceSuitArmor and the SpaceEquipmentProgression helpers edit that list in place, and pack
 * fits the result into nine slots. Older assembler recipes with the same output are removed before
 * the new ones are added. Converted or dropped sources are removed from both source lists, while a
 * source that throws IllegalStateException is logged and left as it was.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ComponentAssemblerRecipes;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import galaxyspace.core.registers.blocks.GSBlocks;
import galaxyspace.core.registers.items.GSItems;
import galaxyspace.systems.SolarSystem.planets.overworld.recipe.AssemberRecipes;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import micdoodle8.mods.galacticraft.core.blocks.GCBlocks;
import micdoodle8.mods.galacticraft.core.items.GCItems;
import micdoodle8.mods.galacticraft.planets.asteroids.blocks.AsteroidBlocks;
import micdoodle8.mods.galacticraft.planets.mars.blocks.MarsBlocks;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

import org.apache.logging.log4j.LogManager;

public final class GalacticraftAssemblerRecipes
{
	/**
	 * Set only after a full pass completes, so any later call returns at once.
	 */
	private static boolean installed;

	private GalacticraftAssemblerRecipes() {}

	public static void install()
	{
		if (installed || !Loader.isModLoaded("GalacticraftCore")) return;
		SpaceEquipmentProgression.migrateCircuits();
		// Membership is by Item reference, the same test used for oxygenVent and oxygenFan further
		// down.
		Set<Item> machines = Collections.newSetFromMap(new IdentityHashMap<Item, Boolean>());
		blocks(machines, GCBlocks.oxygenDistributor, GCBlocks.oxygenCollector, GCBlocks.oxygenCompressor,
				GCBlocks.oxygenSealer, GCBlocks.oxygenDetector, GCBlocks.refinery, GCBlocks.fuelLoader,
				GCBlocks.cargoLoader, GCBlocks.solarPanel, GCBlocks.machineBase, GCBlocks.machineBase2,
				GCBlocks.machineTiered, GCBlocks.spinThruster, GCBlocks.telemetry);
		if (Loader.isModLoaded("GalacticraftMars")) blocks(machines,
				MarsBlocks.machine, MarsBlocks.machineT2, AsteroidBlocks.blockMinerBase,
				AsteroidBlocks.shortRangeTelepad);
		machines.add(GCItems.oxygenConcentrator);
		machines.add(GCItems.oxygenGear);
		machines.add(GCItems.sensorLens);
		// Stays empty when GalaxySpace is absent, so the addAll and removeAll on it below change
		// nothing.
		List<IRecipe> assembly = new ArrayList<IRecipe>();
		if (Loader.isModLoaded("GalaxySpace")) {
			blocks(machines,
					GSBlocks.FuelGenerator, GSBlocks.SolarWindPanel, GSBlocks.AssemblyMachine,
					GSBlocks.ConverterSurface, GSBlocks.StorageModuleT3, GSBlocks.OxStorageModuleT2,
					GSBlocks.SolarPanel, GSBlocks.WindTurbine, GSBlocks.AdvOxygenSealer,
					GSBlocks.AdvFuelLoader, GSBlocks.Recycler, GSBlocks.LiquidExtractor,
					GSBlocks.PortableNuclearReactor, GSBlocks.GravitationModule,
					GSBlocks.CargoFluidLoader, GSBlocks.HydroponicBase, GSBlocks.LiquidSeparator,
					GSBlocks.RadiationStabiliser, GSBlocks.ModificationTable, GSBlocks.OxygenFiller);
			assembly = AssemberRecipes.instance.getRecipeList();
		}
		List<IRecipe> crafting = CraftingManager.func_77594_a().func_77592_b();
		// Keeps insertion order, with assembly recipes before crafting recipes, and does not add
		// the same recipe twice.
		Set<IRecipe> sources = new LinkedHashSet<IRecipe>();
		sources.addAll(assembly);
		for (IRecipe entry : crafting) {
			ItemStack out = entry.func_77571_b();
			// A crafting recipe is taken if its output is registered under one of the three space
			// mod prefixes, is one of the collected machine items, or is the oxygen vent or fan.
			if (out != null && (spaceItem(out) || machines.contains(out.func_77973_b())
					|| out.func_77973_b() == GCItems.oxygenVent || out.func_77973_b() == GCItems.oxygenFan))
				sources.add(entry);
		}
		List<MachineRecipe> pending = new ArrayList<MachineRecipe>();
		Set<IRecipe> migrated = Collections.newSetFromMap(new IdentityHashMap<IRecipe, Boolean>());
		// The try wraps each source separately, so an IllegalStateException skips only that
		// recipe.
		for (IRecipe source : sources) try {
			ItemStack out = source.func_77571_b();
			// These sources are marked as migrated with no replacement, so their original recipes
			// are simply deleted; the refinery, for example, is a machine but is also disabled.
			if (disabled(out) || SpaceEquipmentProgression.circuitOutput(out)) {
				migrated.add(source);
				continue;
			}
			if (Loader.isModLoaded("GalaxySpace") && out.func_77973_b() == Item.func_150898_a(GSBlocks.MachineFrames)
					&& out.func_77960_j() == 0 && hasAssemblyRecipe(out)) {
				// The assembler already makes this machine frame, so the original recipe is dropped
				migrated.add(source);
				continue;
			}
			// ingredients returns copies, and the next three calls edit this list in place, so
			// tier below also counts the parts they substitute.
			List<ItemStack> original = ingredients(source);
			replaceSuitArmor(out, original);
			SpaceEquipmentProgression.batteryBase(out, original);
			SpaceEquipmentProgression.replaceRetiredParts(original);
			int tier = SpaceEquipmentProgression.tier(out);
			// Tier starts from the output's own tier and rises to the highest component tier among
			// the inputs; for example, an output of tier 2 with one tier 4 component gives tier 4.
			for (ItemStack in : original) tier = Math.max(tier, ComponentAssemblerRecipes.componentTier(in));
			List<ItemStack> extra = new ArrayList<ItemStack>();
			SpaceEquipmentProgression.components(out, extra);
			// Only machine blocks get the extra machine parts; item outputs such as the oxygen
			// gear do not.
			if (machines.contains(out.func_77973_b()) && out.func_77973_b() instanceof ItemBlock)
				SpaceEquipmentProgression.machineParts(out, original, tier);
			// One palladium rotor is added for each vent in the output stack.
			if (out.func_77973_b() == GCItems.oxygenVent)
				extra.add(OP.rotor.mat(MT.Pd, out.field_77994_a));
			if (out.func_77973_b() == GCItems.oxygenConcentrator) {
				// The pump count matches the output count and its metadata follows the tier, so
				// tier 3 gives 12023. A missing pump throws, which keeps the original recipe.
				ItemStack pump = GameRegistry.findItemStack("gregtech", "gt.multiitem.technological", out.field_77994_a);
				if (pump == null) throw new IllegalStateException("Missing oxygen concentrator pump");
				pump.func_77964_b(12020 + tier);
				extra.add(pump);
			}
			// Throws if the inputs need more than nine slots, which also keeps the original
			// recipe.
			ItemStack[] inputs = pack(original, extra);
			// Runs for 200 ticks and has exactly one output, a copy. Tier 3 and lower cost 480,
			// tier 4 costs 1920, and any higher tier costs 7680.
			pending.add(new MachineRecipe(inputs, new ItemStack[]{out.func_77946_l()}, null, null, 200, tier <= 3 ? 480L : (tier == 4 ? 1920L : 7680L), tier));
			migrated.add(source);
		} catch (IllegalStateException unsupported) {
			// Recipes that cannot be converted keep their original form
			LogManager.getLogger("HTGT6-SpaceAssembly").warn("Kept original space recipe {}: {}",
					new Object[] {source.func_77571_b(), unsupported.getMessage()});
		}
		// Removes every existing assembler recipe that has any output matching a pending output
		// under the same two stack tests pack uses, so a converted output is not made by two
		// assembler recipes.
		Iterator<MachineRecipe> it = AssemblerRecipeHandler.INSTANCE.getRecipeList().iterator();
		while (it.hasNext()) {
			MachineRecipe old = it.next();
			boolean replaced = false;
			for (MachineRecipe fresh : pending)
				for (ItemStack oldOut : old.outputs)
					if (oldOut != null && oldOut.func_77969_a(fresh.outputs[0])
							&& ItemStack.func_77970_a(oldOut, fresh.outputs[0]))
						replaced = true;
			if (replaced) it.remove();
		}
		// Added only after the removal loop, so the new recipes cannot match themselves there.
		for (MachineRecipe recipe : pending) AssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
		// Only sources in migrated are removed, so the ones that failed stay craftable in their
		// original form.
		assembly.removeAll(migrated);
		crafting.removeAll(migrated);
		RecipeMap.removeRecipesProducing(stack -> disabled(stack));
		// A GregTech recipe is dropped if any of its outputs is disabled; null outputs pass
		// because disabled(null) is false.
		for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
			boolean changed = false;
			Iterator<Recipe> gt = map.mRecipeList.iterator();
			while (gt.hasNext()) {
				Recipe fallbackRecipe = gt.next();
				boolean stale = false;
				for (ItemStack out : fallbackRecipe.mOutputs) if (disabled(out)) stale = true;
				if (stale) {
					gt.remove();
					changed = true;
				}
			}
			// Only maps that lost a recipe have their item lookup rebuilt from the remaining list
			// and their size recounted, so lookups cannot reach the removed recipes.
			if (changed) {
				map.mRecipeItemMap.clear();
				for (Recipe fallbackRecipe : map.mRecipeList) map.addToItemMap(fallbackRecipe);
				map.mRecipeListSize = map.mRecipeList.size();
			}
		}
		installed = true;
		LogManager.getLogger("HTGT6-SpaceAssembly").info(
				"Moved {} GalaxySpace assembly and Galacticraft machine/component recipes to HiTech6",
				pending.size());
	}

	/**
	 * Null is never disabled. Block checks are skipped when that block field is null, so an absent
	 * block matches nothing.
	 */
	public static boolean disabled(ItemStack stack)
	{
		if (stack == null) return false;
		if (SpaceEquipmentProgression.redundant(stack)) return true;
		if (GCBlocks.nasaWorkbench != null && stack.func_77973_b() == Item.func_150898_a(GCBlocks.nasaWorkbench))
			return true;
		if (GCBlocks.refinery != null && stack.func_77973_b() == Item.func_150898_a(GCBlocks.refinery))
			return true;
		// Mars tier-2 machine whose metadata group (bits 2-3) is 8
		return Loader.isModLoaded("GalacticraftMars") && stack.func_77973_b() == Item.func_150898_a(MarsBlocks.machineT2)
				&& (stack.func_77960_j() & 12) == 8;
	}

	/**
	 * Compares each output by item and damage alone; NBT is not checked here.
	 */
	private static boolean hasAssemblyRecipe(ItemStack output)
	{
		for (MachineRecipe recipe : AssemblerRecipeHandler.INSTANCE.getRecipeList())
			for (ItemStack out : recipe.outputs)
				if (out != null && out.func_77969_a(output)) return true;
		return false;
	}

	private static boolean spaceItem(ItemStack stack)
	{
		// String.valueOf turns an unregistered item's null name into "null", which matches none of
		// the prefixes.
		String name = String.valueOf(Item.field_150901_e.func_148750_c(stack.func_77973_b()));
		return name.startsWith("GalaxySpace:") || name.startsWith("GalacticraftCore:")
				|| name.startsWith("GalacticraftMars:");
	}

	/**
	 * Applies only when the output is a GalaxySpace suit piece. Each Galacticraft steel armor
	 * input is swapped for the HTGT6 carbon blank of the same slot, keeping its count. If the
	 * recipe then holds fewer blanks of the output's own slot than the output count, the shortfall
	 * is added; for example, a helmet output of 1 with no steel helmet input gains one carbon
	 * helmet. A missing blank throws.
	 */
	private static void replaceSuitArmor(ItemStack output, List<ItemStack> inputs)
	{
		Item result = output.func_77973_b();
		if (result != GSItems.SpacesuitHelmet && result != GSItems.SpacesuitPlate
				&& result != GSItems.SpacesuitLeg && result != GSItems.SpacesuitBoots)
			return;
		Item[] armor = new Item[]{GCItems.steelHelmet, GCItems.steelChestplate,
				GCItems.steelLeggings, GCItems.steelBoots};
		String[] carbon = new String[]{"itemCarbonHelmet", "itemCarbonChestplate",
				"itemCarbonleggins", "itemCarbonBoots"};
		for (int i = 0; i < inputs.size(); i++)
			for (int part = 0; part < armor.length; part++)
				if (inputs.get(i).func_77973_b() == armor[part]) {
					Item replacement = GameRegistry.findItem("HTGT6", carbon[part]);
					if (replacement == null) throw new IllegalStateException(
							"Missing spacesuit carbon blank: " + carbon[part]);
					inputs.set(i, new ItemStack(replacement, inputs.get(i).field_77994_a));
					break;
				}
		// Only the boots reach the final branch, since the early return excludes every other item.
		int part = result == GSItems.SpacesuitHelmet ? 0 :
				result == GSItems.SpacesuitPlate ? 1 :
				result == GSItems.SpacesuitLeg ? 2 : 3;
		Item blank = GameRegistry.findItem("HTGT6", carbon[part]);
		if (blank == null) throw new IllegalStateException("Missing spacesuit carbon blank: " + carbon[part]);
		int present = 0;
		// The count includes blanks that the loop above substituted.
		for (ItemStack input : inputs) if (input.func_77973_b() == blank) present += input.field_77994_a;
		if (present < output.field_77994_a)
			inputs.add(new ItemStack(blank, output.field_77994_a - present));
	}

	private static void blocks(Set<Item> target, Block... blocks)
	{
		for (Block block : blocks) if (block != null) target.add(Item.func_150898_a(block));
	}

	/**
	 * Reads the inputs of the four supported recipe types and returns them as copied stacks; any
	 * other type throws. Empty grid cells are skipped, an ore-dictionary list is reduced to its
	 * first alternative, and stacks with a craftingTool ore name are left out so they are not
	 * consumed. An empty result or a null output throws.
	 */
	public static List<ItemStack> ingredients(IRecipe recipe)
	{
		Object[] raw;
		if (recipe instanceof ShapedRecipes) raw = ((ShapedRecipes) recipe).field_77574_d;
		else if (recipe instanceof ShapelessRecipes) raw = ((ShapelessRecipes) recipe).field_77579_b.toArray();
		else if (recipe instanceof ShapedOreRecipe) raw = ((ShapedOreRecipe) recipe).getInput();
		else if (recipe instanceof ShapelessOreRecipe) raw = ((ShapelessOreRecipe) recipe).getInput().toArray();
		else throw new IllegalStateException("Unsupported space assembly recipe: " + recipe.getClass().getName());
		List<ItemStack> result = new ArrayList<ItemStack>();
		for (Object e : raw) {
			if (e == null) continue;
			if (e instanceof List) {
				List<?> alternatives = (List<?>) e;
				if (alternatives.isEmpty()) throw new IllegalStateException("Empty space assembly ore ingredient");
				e = alternatives.get(0);
			}
			if (!(e instanceof ItemStack)) throw new IllegalStateException("Unsupported space assembly ingredient");
			ItemStack stack = (ItemStack) e;
			boolean tool = false;
			for (int id : OreDictionary.getOreIDs(stack))
				if (OreDictionary.getOreName(id).startsWith("craftingTool")) tool = true;
			if (!tool) result.add(stack.func_77946_l());
		}
		if (result.isEmpty() || recipe.func_77571_b() == null)
			throw new IllegalStateException("Empty space assembly recipe");
		return result;
	}

	/**
	 * Merges the inputs into stacks that fit the assembler's nine input slots.
	 */
	public static ItemStack[] pack(List<ItemStack> original, List<ItemStack> extra)
	{
		List<ItemStack> packed = new ArrayList<ItemStack>();
		List<ItemStack> all = new ArrayList<ItemStack>(original);
		all.addAll(extra);
		for (ItemStack source : all) {
			// A null, itemless or non-positive stack throws, which makes install keep the original
			// recipe.
			if (source == null || source.func_77973_b() == null || source.field_77994_a <= 0)
				throw new IllegalStateException("Missing space assembly material");
			int remaining = source.field_77994_a;
			for (ItemStack slot : packed) {
				if (slot.func_77969_a(source) && ItemStack.func_77970_a(slot, source)) {
					// First tops up existing slots of the same item up to the smaller of 64 and
					// its stack limit. For example, two inputs of 40 of an item that stacks to 64
					// give one slot of 40, which the second input fills to 64, and then a new slot
					// of 16.
					int moved = Math.min(remaining, Math.min(64, slot.func_77976_d()) - slot.field_77994_a);
					slot.field_77994_a += moved;
					remaining -= moved;
				}
			}
			while (remaining > 0) {
				ItemStack slot = source.func_77946_l();
				slot.field_77994_a = Math.min(remaining, Math.min(64, source.func_77976_d()));
				packed.add(slot);
				remaining -= slot.field_77994_a;
			}
		}
		if (packed.size() > 9)
			throw new IllegalStateException("Space assembly recipe exceeds nine input slots: " + packed);
		// The nine-element array is filled from the front, and the unused slots stay null.
		return packed.toArray(new ItemStack[9]);
	}
}
