/*
 * Shows Line Assembler recipes in NEI from LineAssemblerRecipeHandler, turning each MachineRecipe
 * into positioned stacks. There are up to sixteen item inputs in a 4x4 grid, up to four fluids in
 * a column, and the first output on the right. The load methods list every recipe, recipes by
 * first output, or recipes by any item input. drawBackground paints the texture, and drawExtras
 * writes tier, power, total energy and time below it.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;

import gregapi.data.FL;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public class LineAssemblerNEIHandler
	extends MachineNEIRecipeHandler
{

	/**
	 * Built once per listed recipe. It keeps the source recipe so drawExtras can read its numbers.
	 */
	public class CachedLineAssemblerRecipe
		extends TemplateRecipeHandler.CachedRecipe
	{
		public List<PositionedStack>	inputs	= new ArrayList<>();

		public List<PositionedStack>	fluids	= new ArrayList<>();
		public PositionedStack			output;
		public MachineRecipe			recipe;

		public CachedLineAssemblerRecipe(MachineRecipe recipe)
		{
			super(LineAssemblerNEIHandler.this);

			this.recipe = recipe;

			// Items
			if (recipe.inputs != null)
			{
				// Inputs past sixteen are dropped. A null input leaves its grid cell empty because
				// position comes from the index, so index 6 goes to column 2, row 1 at (44, 36).
				for (int i = 0; i < Math.min(recipe.inputs.length, 16); i++)
				{
					ItemStack stack = recipe.inputs[i];
					if (stack == null) continue;

					// 4 × 4 layout
					int col = i % 4;
					int row = i / 4;

					inputs.add(new PositionedStack(stack, 8 + col * 18, 18 + row * 18));
				}
			}

			// Output
			if (recipe.outputs != null && recipe.outputs.length > 0
				&& recipe.outputs[0] != null)
			{
				// Only the first output is shown, and if it is missing the recipe has no result
				// stack.
				output = new PositionedStack(recipe.outputs[0], 142, 70);
			}

			// Fluids
			if (recipe.fluidInputs != null)
			{
				// At most four fluids are shown, 18 px apart at x 88, each turned into a display
				// item that NEI can position.
				for (int i = 0; i < Math.min(recipe.fluidInputs.length, 4); i++)
				{
					FluidStack fluid = recipe.fluidInputs[i];
					if (fluid == null) continue;

					fluids.add(new PositionedStack(FL.display(fluid, false, false), 88, 18 + i * 18));
				}
			}
		}

		@Override
		public List<PositionedStack> getIngredients()
		{
			// Inputs with several alternative items switch to the next one every 20 ticks.
			return getCycledIngredients(cycleticks / 20, inputs);
		}

		@Override
		public PositionedStack getResult()
		{
			return output;
		}

		@Override
		public List<PositionedStack> getOtherStacks()
		{
			return fluids;
		}
	}

	@Override
	public String getRecipeName()
	{
		return "Line Assembler";
	}

	@Override
	public String getGuiTexture()
	{
		return "htgt6:textures/gui/LineAssembler.png";
	}

	@Override
	public String getOverlayIdentifier()
	{
		return "line_assembler";
	}

	@Override
	public void loadTransferRects()
	{
		// Clicking this area of the arrow opens the full list under this handler's overlay id.
		transferRects.add(new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(110, 40, 24, 17), getOverlayIdentifier(), new Object[0]));
	}

	@Override
	public void loadCraftingRecipes(String outputId, Object... results)
	{
		// The overlay id lists every recipe, and any other id goes to the default handling.
		if (outputId.equals(getOverlayIdentifier()))
		{
			for (MachineRecipe recipe : LineAssemblerRecipeHandler.INSTANCE.getRecipeList())
			{
				arecipes.add(new CachedLineAssemblerRecipe(recipe));
			}
		}
		else
		{
			super.loadCraftingRecipes(outputId, results);
		}
	}

	@Override
	public void loadCraftingRecipes(ItemStack result)
	{
		for (MachineRecipe recipe : LineAssemblerRecipeHandler.INSTANCE.getRecipeList())
		{
			if (recipe == null || recipe.outputs == null || recipe.outputs.length == 0
				|| recipe.outputs[0] == null)
			{
				continue;
			}

			// Recipes match on their first output only, the same stack the page shows.
			if (NEIServerUtils.areStacksSameTypeCrafting(recipe.outputs[0], result))
			{
				arecipes.add(new CachedLineAssemblerRecipe(recipe));
			}
		}
	}

	@Override
	public void loadUsageRecipes(ItemStack ingredient)
	{
		for (MachineRecipe recipe : LineAssemblerRecipeHandler.INSTANCE.getRecipeList())
		{
			// Recipes without inputs are skipped.
			if (recipe == null || recipe.inputs == null) continue;

			for (ItemStack input : recipe.inputs)
			{
				if (input == null) continue;

				if (NEIServerUtils.areStacksSameTypeCrafting(ingredient, input))
				{
					arecipes.add(new CachedLineAssemblerRecipe(recipe));
					// Stops after the first matching input so a recipe that uses the ingredient
					// twice is listed once.
					break;
				}
			}
		}
	}

	@Override
	public void drawBackground(int recipe)
	{
		GL11.glColor4f(1, 1, 1, 1);
		GuiDraw.changeTexture(getGuiTexture());
		// The texture covers 166x92, and drawExtras writes its text starting 4 px below that.
		GuiDraw.drawTexturedModalRect(0, 0, 0, 0, 166, 92);
		GL11.glDisable(GL11.GL_BLEND);
	}

	@Override
	public void drawExtras(int recipe)
	{
		CachedLineAssemblerRecipe cached = (CachedLineAssemblerRecipe) arecipes.get(recipe);
		MachineRecipe r = cached.recipe;

		// Fluids
		NEIFluidAmount.draw(cached.fluids);

		// --- Recipe info ---
		int yOffset = 92 + 4;
		// Total energy is the per-tick draw times the tick count, so 32 EU/t for 200 ticks shows
		// as "Total EU: 6,400 EU".
		long totalEU = r.euPerTick * r.duration;

		GuiDraw.drawString("Min Tier: " + r.minTier, 8, yOffset, 0xFFFFFF, false);
		GuiDraw.drawString("EU/t: " + r.euPerTick, 8, yOffset + 10, 0x00FF00, false);

		// Format total EU with commas and >= 1 space
		String formattedEU = String.format("Total EU: %,d EU", totalEU)
			.replace('\u00A0', ' '); // normalize any non-breaking spaces

		GuiDraw.drawString(formattedEU, 8, yOffset + 20, 0xFFFF00, false);

		// Ticks divided by 20 give seconds, so 200 ticks shows "Time: 10.0 s".
		GuiDraw.drawString(String.format("Time: %.1f s", r.duration / 20.0), 8, yOffset + 30, 0x00FFFF, false);

		GL11.glColor4f(1, 1, 1, 1);
	}
}
