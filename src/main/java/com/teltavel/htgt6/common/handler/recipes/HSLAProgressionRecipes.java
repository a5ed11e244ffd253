/*
 * Gives HSLA its composition and heat values, then registers a mixer recipe that turns 5 iron, 1
 * neodymium, 1 platinum and 5 trinium dust into 12 HSLA dust, and a blast furnace recipe that
 * turns one dust and 1000 oxygen into one ingot at 1873. register is synchronized and keeps two
 * flags, so a call that runs again after the blast furnace step failed does not add the mixer
 * recipe a second time.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class HSLAProgressionRecipes
{
	private static boolean registered;
	private static boolean mixerRegistered;

	private HSLAProgressionRecipes() {}

	/**
	 * Sets the HSLA composition, tooltip and melting point.
	 */
	public static void configureMaterial()
	{
		// The amounts keep the mixer ratio of 5:1:1:5, since 3,243,240,000 is 5 × 648,648,000.
		MT.HSLA.setMcfg(12, MT.Fe, 3_243_240_000L, MT.Nd, 648_648_000L,
				MT.Pt, 648_648_000L, MT.Trinium, 3_243_240_000L);
		MT.HSLA.tooltip("Fe5NdPtKe5");
		MT.HSLA.heat(1873, MT.Fe.mBoilingPoint, MT.Fe.mPlasmaPoint);
	}

	public static synchronized void register()
	{
		if (registered) return;
		// Copied so that setting the amount to 1000 leaves the shared gas stack unchanged.
		final FluidStack oxygen = MT.O.mGas == null ? null : MT.O.mGas.copy();
		if (oxygen == null || oxygen.getFluid() == null)
			throw new IllegalStateException("Missing HSLA oxygen");
		oxygen.amount = 1000;
		if (!mixerRegistered && RM.Mixer.addRecipeX(true, false, false, false, true, 120, 1300,
				new ItemStack[] {
						OP.dust.mat(MT.Fe, 5), OP.dust.mat(MT.Nd, 1),
						OP.dust.mat(MT.Pt, 1), OP.dust.mat(MT.Trinium, 5)
				}, (FluidStack) null, (FluidStack) null, new ItemStack[] {OP.dust.mat(MT.HSLA, 12)}) == null)
			throw new IllegalStateException("Missing HSLA mixer ingredients");
		mixerRegistered = true;
		if (BlastFurnaceRecipeHandler.addRecipe("HTGT6 Blast Furnace: hsla_oxygen",
				new ItemStack[]{OP.dust.mat(MT.HSLA, 1)}, new FluidStack[]{oxygen},
				new ItemStack[]{OP.ingot.mat(MT.HSLA, 1)}, null,
				3600, 512L, 3, 1873) == null)
			throw new IllegalStateException("Unable to register HSLA blast furnace recipe");
		registered = true;
	}
}
