package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/** Recipes of the electromagnetic processor: one item input and one fluid input, up to six item outputs. */
public final class ElectromagneticProcessorRecipeMap extends RecipeMap<MachineRecipe> {
    public static final ElectromagneticProcessorRecipeMap INSTANCE = new ElectromagneticProcessorRecipeMap();

    private ElectromagneticProcessorRecipeMap() {}

    /** The first recipe whose first item input and first fluid input are present in the amounts it needs. */
    public MachineRecipe findRecipe(ItemStack input, FluidTank tank) {
        for (MachineRecipe recipe : recipeList) {
            boolean needsItem = recipe.inputs.length > 0 && recipe.inputs[0] != null;
            boolean needsFluid = recipe.fluidInputs.length > 0 && recipe.fluidInputs[0] != null;
            if (!needsItem && !needsFluid) continue;
            if (needsItem && (input == null || !areItemStacksEqual(recipe.inputs[0], input)
                    || input.field_77994_a < recipe.inputs[0].field_77994_a)) continue;
            if (needsFluid) {
                FluidStack stored = tank == null ? null : tank.getFluid();
                if (stored == null || !stored.isFluidEqual(recipe.fluidInputs[0])
                        || stored.amount < recipe.fluidInputs[0].amount) continue;
            }
            return recipe;
        }
        return null;
    }

    /** Every item output must fit its own slot, starting at outputStart. */
    public boolean canOutput(ItemStack[] inventory, int outputStart, MachineRecipe recipe) {
        for (int i = 0; i < recipe.outputs.length; i++) {
            ItemStack output = recipe.outputs[i];
            if (output == null) continue;
            if (outputStart + i >= inventory.length) return false;
            if (!canOutput(inventory[outputStart + i], output)) return false;
        }
        return true;
    }
}
