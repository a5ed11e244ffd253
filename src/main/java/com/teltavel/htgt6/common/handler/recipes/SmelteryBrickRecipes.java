/*
 * Adds a grout, brick form and seared brick chain on top of TConstruct items. `registerItems`
 * creates and registers the two items. `register` then needs those items and both TConstruct
 * items. It removes existing grout crafting and smelting recipes, adds two GT6 Mixer batches and
 * adds the form, shaping and smelting recipes. The Mixer batches are stored in `mixes` so that
 * `selectMix` can choose them ahead of the recipe the Mixer found itself.
 */
package com.teltavel.htgt6.common.handler.recipes;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class SmelteryBrickRecipes {
	public static Item FORM, UNFIRED;
	/**
	 * Set only at the end of a complete `register` run, so an early return leaves it false and a
	 * later call can try again.
	 */
	private static boolean registered;
	/**
	 * Index 0 holds the single-size Mixer batch and index 1 the four-times batch; both stay null
	 * until `register` succeeds.
	 */
	private static final Recipe[] mixes = new Recipe[2];

	/**
	 * Returns `fallback` unless the recipe is usable and the map is the GT6 Mixer. Otherwise it
	 * takes the first stored batch that is enabled, not fake, within the available power
	 * (`voltage` times `map.mPower`) and matched by the inputs, checking index 0 before index 1.
	 * The `false` arguments to `isRecipeInputEqual` leave the input stacks unconsumed.
	 */
	public static Recipe selectMix(Recipe fallback, Recipe.RecipeMap map, boolean usable, long voltage, FluidStack[] fluids, ItemStack[] items) {
		if (!usable || map != RM.Mixer) return fallback;
		for (Recipe recipe : mixes) if (recipe != null && recipe.mEnabled && !recipe.mFakeRecipe && Math.abs(voltage * map.mPower) >= Math.abs(recipe.mEUt) && recipe.isRecipeInputEqual(false, false, fluids, items)) return recipe;
		return fallback;
	}

	public static void registerItems() {
		// `FORM` is non-null after the first call, so repeated calls register nothing twice.
		if (FORM != null) return;
		FORM = new BrickForm();
		// The colour hook returns the same fixed tint for every stack and render pass.
		UNFIRED = new Item() {@Override @SideOnly(Side.CLIENT) public int func_82790_a(ItemStack stack, int pass) {return 0xD8D8D8;}}.func_77655_b("htgt6.unfired_seared_brick").func_111206_d("gregtech:materialicons/DULL/ingot").func_77637_a(CreativeTabs.field_78035_l);
		GameRegistry.registerItem(FORM, "brick_form", "HTGT6");
		GameRegistry.registerItem(UNFIRED, "unfired_seared_brick", "HTGT6");
	}

	public static final class BrickForm extends Item {
		/**
		 * The form stacks to 1 and has a maximum damage of 256.
		 */
		public BrickForm() {func_77625_d(1); func_77656_e(256); func_77655_b("htgt6.brick_form"); func_111206_d("htgt6:brick_form"); func_77637_a(CreativeTabs.field_78040_i);}
		public boolean isRepairable() {return false;}
		@Override public boolean hasContainerItem(ItemStack stack) {return true;}
		public boolean func_77630_h(ItemStack stack) {return false;}
		/**
		 * Each craft hands back a copy with one more point of damage. A form at damage 255 returns
		 * null and is used up, so a fresh form gives 256 crafts (damage 0 through 255).
		 */
		@Override public ItemStack getContainerItem(ItemStack stack) {if (stack.func_77960_j() >= 255) return null; ItemStack used = stack.func_77946_l(); used.field_77994_a = 1; used.func_77964_b(stack.func_77960_j() + 1); return used;}
	}

	public static final class FormingRecipe extends ShapelessRecipes {
		/**
		 * The shapeless inputs are a copy of the grout stack and a form of any metadata, and the
		 * output is one unfired brick.
		 */
		public FormingRecipe(ItemStack grout) {super(new ItemStack(UNFIRED), Arrays.asList(grout.func_77946_l(), new ItemStack(FORM, 1, OreDictionary.WILDCARD_VALUE)));}
		/**
		 * Rejects the grid when any form has damage outside 0 to 255, even though the parent
		 * recipe accepts any metadata.
		 */
		@Override public boolean func_77569_a(InventoryCrafting matrix, World world) {
			for (int i = 0; i < matrix.func_70302_i_(); i++) {
				ItemStack stack = matrix.func_70301_a(i);
				if (stack != null && stack.func_77973_b() == FORM && (stack.func_77960_j() < 0 || stack.func_77960_j() >= 256)) return false;
			}
			return super.func_77569_a(matrix, world);
		}
	}

	public static void register() {
		if (registered) return;
		// Without either TConstruct item, the method returns quietly and registers nothing.
		Item soil = GameRegistry.findItem("TConstruct", "CraftedSoil");
		Item materials = GameRegistry.findItem("TConstruct", "materials");
		if (soil == null || materials == null) {
			return;
		}
		ItemStack grout = new ItemStack(soil, 1, 1), brick = new ItemStack(materials, 1, 2);
		// Drops every crafting recipe whose output matches grout, so the Mixer and bowl recipes
		// below are the only grout sources added here.
		for (Iterator<?> i = CraftingManager.func_77594_a().func_77592_b().iterator(); i.hasNext();) {
			ItemStack output = ((IRecipe)i.next()).func_77571_b();
			if (output != null && output.func_77969_a(grout)) i.remove();
		}
		// Drops furnace recipes whose input is grout; the fired brick then comes only from the
		// unfired brick.
		for (Iterator<?> i = FurnaceRecipes.func_77602_a().func_77599_b().entrySet().iterator(); i.hasNext();)
			if (((ItemStack)((Map.Entry<?, ?>)i.next()).getKey()).func_77969_a(grout)) i.remove();
		// Scale 1 uses one first ingredient, one of each block and 250 mB of water, and gives 2
		// grout. Scale 4 uses one first ingredient, four of each block and 1000 mB, and gives 8
		// grout.
		for (int scale : new int[]{1, 4}) {
			ItemStack sand = scale == 1 ? new ItemStack(Items.field_151119_aD) : new ItemStack(Blocks.field_150435_aG);
			Recipe mix = RM.Mixer.addRecipeX(true, false, false, false, true, 16, 16 * scale, new ItemStack[] {sand, new ItemStack(Blocks.field_150354_m, scale), new ItemStack(Blocks.field_150351_n, scale)}, new FluidStack(FluidRegistry.WATER, 250 * scale), null, new ItemStack[] {new ItemStack(soil, 2 * scale, 1)});
			// A rejected batch throws, so `registered` stays false and `mixes` may be only partly
			// filled.
			if (mix == null) throw new IllegalStateException("GT6 rejected grout mixer batch " + scale);
			mixes[scale == 1 ? 0 : 1] = mix;
		}
		GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(FORM), "PP", "SS", "PP", 'P', "plankWood", 'S', "stickWood"));
		GameRegistry.addRecipe(new FormingRecipe(grout));
		// Smelting one unfired brick gives one TConstruct brick and 2 experience.
		GameRegistry.addSmelting(UNFIRED, brick, 2F);
		registered = true;
		System.out.println("[HTGT6] Grout: registered 2 visible GT6 Mixer/bowl recipes (250/1000 mB water), with clay/gravel subset priority");
	}
}
