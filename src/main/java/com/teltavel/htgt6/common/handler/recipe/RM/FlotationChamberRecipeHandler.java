/*
 * Registers and stores Flotation recipes, each turning a 32-item stack of crushed ore plus a
 * reagent fluid into an output fluid. The static addRecipe checks and copies its arguments, then
 * adds the recipe to the shared INSTANCE. registerDefaults builds the chalcopyrite recipes first
 * and then the bauxite ones. Each default pass gathers the crushed-ore item for the material plus
 * every ore-dictionary entry of the same name, and skips any variant that already has a matching
 * recipe in recipeList. That check lets the passes run again without stacking duplicates.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.FluidDatabase;

import gregapi.data.MT;
import gregapi.data.OP;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** HTGT6-owned recipes for the Flotation machine. */
public final class FlotationChamberRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Flotation");
    public static final FlotationChamberRecipeHandler INSTANCE = new FlotationChamberRecipeHandler();
    /**
     * Set only by the chalcopyrite pass, and only after it adds at least one recipe. The bauxite
     * pass has no such guard and relies on its recipeList scan instead.
     */
    private boolean defaultsRegistered;

    private FlotationChamberRecipeHandler() {
    }

    /**
     * Every recipe built here has one item input, no item outputs, null output chances and
     * selector -1. The default passes depend on this when they read inputs[0], fluidInputs[0] and
     * fluidOutputs[0].
     */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack input, FluidStack reagent, FluidStack output, int duration, int euPerTick, int minTier) {
        // Rejects null or empty stacks and fluids, non-positive duration or EU/t, and a tier below
        // 1. Bad input throws instead of quietly adding a broken recipe.
        if (input == null || input.func_77973_b() == null || input.field_77994_a <= 0 || reagent == null || reagent.getFluid() == null || reagent.amount <= 0 || output == null || output.getFluid() == null || output.amount <= 0 || duration <= 0 || euPerTick <= 0 || minTier < 1) {
            throw new IllegalArgumentException("Invalid flotation recipe");
        }
        // The input and both fluids are copied, so callers can change or reuse their stacks
        // afterwards. The chalcopyrite pass passes the same acid stack on every loop pass and
        // depends on this.
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                "HiTech6 Flotation", new ItemStack[] { input.func_77946_l() }, new ItemStack[0], null,
                new FluidStack[] { reagent.copy() }, new FluidStack[] { output.copy() }, duration, euPerTick, minTier, -1);
        INSTANCE.addRecipe(recipe);
        return recipe;
    }

    public synchronized void registerDefaults() {
        registerChalcopyriteDefaults();
        registerBauxiteDefaults();
    }

    /**
     * Needs both fluids to be registered under these names; if either is missing it returns
     * without logging anything.
     */
    private void registerBauxiteDefaults() {
        Fluid acid = FluidRegistry.getFluid("hydrochloricacid");
        Fluid solution = FluidRegistry.getFluid("bauxidesollution");
        if (acid == null || solution == null) {
            return;
        }
        List<ItemStack> ores = new ArrayList<>();
        ItemStack oreDictBauxite = OP.crushed.mat(MT.OREMATS.Bauxite, 1);
        if (oreDictBauxite != null && oreDictBauxite.func_77973_b() != null) {
            ores.add(oreDictBauxite);
        }
        // The ore dictionary may list the same item that OP.crushed returned. The recipeList scan
        // below then skips the second copy once the first recipe is in the list.
        ores.addAll(OreDictionary.getOres("crushedBauxite"));
        int added = 0;
        for (ItemStack ore : ores) {
            if (ore == null || ore.func_77973_b() == null) {
                continue;
            }
            boolean exists = false;
            // A variant counts as present only if item, damage and NBT match and the recipe also
            // uses this acid and yields this solution. A bauxite stack used in some other recipe
            // still gets a flotation recipe.
            for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : recipeList) {
                ItemStack input = recipe.inputs[0];
                if (input.func_77973_b() == ore.func_77973_b() && input.func_77960_j() == ore.func_77960_j() && ItemStack.func_77970_a(input, ore)
                        && recipe.fluidInputs[0].getFluid() == acid && recipe.fluidOutputs[0].getFluid() == solution) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            ItemStack stackInput = ore.func_77946_l();
            stackInput.field_77994_a = 32;
            // Fixed values: 32 crushed bauxite plus 4500 acid give 5500 solution, over 1500 ticks
            // at 224 EU/t, tier 3 or higher.
            addRecipe(stackInput, new FluidStack(acid, 4500), new FluidStack(solution, 5500), 1500, 224, 3);
            added++;
        }
        if (added > 0) {
            LOGGER.info("Flotation: registered {} crushed bauxite variants", added);
        }
    }

    private void registerChalcopyriteDefaults() {
        if (defaultsRegistered) {
            return;
        }
        // Only the fluid type is used from this stack; its amount is replaced below.
        FluidStack acid = MT.H2SO4.liquid(648_648_000L, true);
        if (acid == null || acid.getFluid() == null || FluidDatabase.CHALCOPYRITE_SOLUTION == null) {
            LOGGER.warn("Flotation recipes unavailable: required fluids were not registered");
            return;
        }
        // Sets the amount actually used: 10,000 acid per 32 crushed chalcopyrite.
        acid.amount = 10_000;
        int added = 0;
        for (ItemStack ore : chalcopyriteOres()) {
            if (ore == null || ore.func_77973_b() == null) {
                continue;
            }
            boolean exists = false;
            // Here a match needs only item, damage and NBT, so any existing recipe with this input
            // blocks a new one, whatever its fluids.
            for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : recipeList) {
                ItemStack input = recipe.inputs[0];
                if (input.func_77973_b() == ore.func_77973_b() && input.func_77960_j() == ore.func_77960_j()
                        && ItemStack.func_77970_a(input, ore)) {
                    exists = true;
                    break;
                }
            }
            // Keep existing recipes for this variant instead of adding a second one.
            if (exists) {
                continue;
            }
            ItemStack input = ore.func_77946_l();
            input.field_77994_a = 32;
            // 32 crushed chalcopyrite plus 10,000 acid give 10,000 chalcopyrite solution, over 400
            // ticks at 32 EU/t, tier 1.
            addRecipe(input, acid, new FluidStack(FluidDatabase.CHALCOPYRITE_SOLUTION, 10_000), 400, 32, 1);
            added++;
        }
        // Leaving defaultsRegistered false means the next registerDefaults call scans again. This
        // covers ore variants that were not registered yet, and also the case where every variant
        // already had a recipe.
        if (added == 0) {
            LOGGER.warn("Flotation recipes unavailable: no crushed chalcopyrite");
            return;
        }
        defaultsRegistered = true;
        LOGGER.info("Flotation: registered {} chalcopyrite ore variants", added);
    }

    /**
     * Puts the material's crushed stack first (when it resolves to a real item), then the
     * ore-dictionary entries. Duplicates and nulls are possible and are filtered by the caller.
     */
    private static List<ItemStack> chalcopyriteOres() {
        List<ItemStack> ores = new ArrayList<>();
        ItemStack material = OP.crushed.mat(MT.OREMATS.Chalcopyrite, 1);
        if (material != null && material.func_77973_b() != null) {
            ores.add(material);
        }
        ores.addAll(OreDictionary.getOres("crushedChalcopyrite"));
        return ores;
    }
}
