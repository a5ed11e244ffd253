/*
 * Registers a two-step chain once. An electromagnetic processor recipe turns iron dust and
 * chalcopyrite solution into enriched copper solution. An industrial centrifuge recipe then splits
 * that solution into a tiny pile of platinum group sludge and blue vitriol. Every ingredient is
 * resolved and null-checked before either recipe is added, so a missing one throws before anything
 * is registered.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.FluidDatabase;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectromagneticProcessorRecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;

import gregapi.data.MT;
import gregapi.data.OP;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class DeepOreProcessingRecipes {

    /**
     * Set only after both recipes are added, so a call that throws leaves it false and a later
     * call runs the whole registration again.
     */
    private static boolean registered;

    private DeepOreProcessingRecipes() {}

    /**
     * Synchronized together with the registered flag, so concurrent callers cannot add the recipes
     * twice.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }

        ItemStack gtIron8 = OP.dust.mat(MT.Fe, 8L);
        ItemStack platinumTiny = OP.dustTiny.mat(MT.PlatinumGroupSludge, 1L);
        FluidStack gtBlueVitriol8000 = MT.BlueVitriol.liquid(648648000L, true);
        if (gtIron8 == null
            || platinumTiny == null
            || gtBlueVitriol8000 == null
            || gtBlueVitriol8000.getFluid() == null
            || FluidDatabase.CHALCOPYRITE_SOLUTION == null
            || FluidDatabase.ENRICHED_COPPER_SOLUTION == null) {
            throw new IllegalStateException("Missing deep ore processing ingredients");
        }
        // The fluid stack comes back at a large amount and is then cut to 8000 units, which is the
        // centrifuge's output per run.
        gtBlueVitriol8000.amount = 8000;

        // Electromagnetic processor: Fe + chalcopyrite solution -> enriched copper solution.
        ElectromagneticProcessorRecipeMap.INSTANCE.addRecipe(
            new MachineRecipe(
                new ItemStack[0],
                new ItemStack[] { gtIron8 },
                new FluidStack[] { new FluidStack(FluidDatabase.CHALCOPYRITE_SOLUTION, 10_000) },
                new FluidStack[] { new FluidStack(FluidDatabase.ENRICHED_COPPER_SOLUTION, 10_000) },
                400,
                128L,
                2));

        // Takes the same 10000 units of enriched solution the processor recipe emits, so one
        // processor run feeds exactly one centrifuge run.
        IndustrialCentrifugeRecipeHandler.addRecipe(
            new ItemStack[0],
            new FluidStack[] { new FluidStack(FluidDatabase.ENRICHED_COPPER_SOLUTION, 10_000) },
            new ItemStack[] { platinumTiny },
            new FluidStack[] { gtBlueVitriol8000 },
            600,
            480,
            3);

        registered = true;
    }
}
