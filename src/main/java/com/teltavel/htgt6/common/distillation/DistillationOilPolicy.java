/*
 * Decides which chemical-plant recipes the distillation tower may use. A recipe is refused when
 * its key is on the forbidden list, or when any fluid input, or any fluid held inside an item
 * input, counts as petroleum. A fluid is petroleum if it matches a built-in crude FL entry or a
 * lower-cased name in a shared set. configure adds config entries to both the name set and the key
 * set, and registerFeedstock extends the name set at run time. Both sets only grow.
 */
package com.teltavel.htgt6.common.distillation;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.DistillationTowerRecipeHandler;

import gregapi.data.FL;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public final class DistillationOilPolicy {

    /**
     * Crude fluids are matched by identity with the resolved fluid.
     */
    private static final FL[] CRUDE = {
        FL.Oil_Normal, FL.Oil_Medium, FL.Oil_Light, FL.Oil_Light2, FL.Oil_Heavy,
        FL.Oil_Heavy2, FL.Oil_ExtraHeavy, FL.Oil_HotCrude, FL.Oil_Soulsand };
    /**
     * Lower-case fluid names; every entry added later goes through registerFeedstock.
     */
    private static final Set<String> names = new HashSet<String>(Arrays.asList(
        "oil", "oilgc", "liquid_medium_oil", "liquid_light_oil", "lightoil", "liquid_heavy_oil", "heavyoil",
        "liquid_extra_heavy_oil", "hotcrude", "soulsandoil"));
    /**
     * Forbidden recipe keys, compared exactly with DistillationTowerRecipeHandler.recipeKey.
     */
    private static final Set<String> recipes = new HashSet<String>();

    private DistillationOilPolicy() {
    }

    public static void configure(File file) {
        Configuration configuration = new Configuration(file);
        configuration.load();
        // Feedstock names are trimmed and lower-cased on the way in, but recipe keys are stored
        // exactly as written.
        for (String name : configuration.get("exclusions", "AdditionalFeedstockNames", new String[0],
            "Exact registered fluid names of petroleum feedstocks/fractions. Cooking oils are not petroleum.").getStringList()) {
            registerFeedstock(name);
        }
        for (String key : configuration.get("exclusions", "ForbiddenRecipeKeys", new String[0],
            "Recipe SHA-256 keys from distillation-recipe-audit.txt; applies to all modes and NEI.").getStringList()) {
            recipes.add(key);
        }
        // The file is written back only when loading added missing defaults or comments.
        if (configuration.hasChanged()) configuration.save();
    }

    public static void registerFeedstock(String name) {
        // Null or blank names are ignored; " LightOil " is stored as "lightoil".
        if (name != null && !name.trim().isEmpty()) names.add(name.trim().toLowerCase(Locale.ROOT));
    }

    public static boolean petroleum(Fluid fluid) {
        if (fluid == null) return false;
        // Three checks run in turn: the fluid's own lower-cased name, crude identity, and the
        // registered fluid for each stored name.
        if (names.contains(fluid.getName().toLowerCase(Locale.ROOT))) return true;
        for (FL crude : CRUDE) if (crude.fluid() == fluid) return true;
        for (String name : names) if (FluidRegistry.getFluid(name) == fluid) return true;
        return false;
    }

    public static boolean allowed(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Any single match refuses the recipe; null fluid stacks and null item stacks are skipped.
        if (recipes.contains(DistillationTowerRecipeHandler.recipeKey(recipe))) return false;
        for (FluidStack input : recipe.fluidInputs) if (input != null && petroleum(input.getFluid())) return false;
        for (ItemStack input : recipe.inputs) {
            FluidStack contained = input == null ? null : FL.getFluid(input, true);
            if (contained != null && petroleum(contained.getFluid())) return false;
        }
        return true;
    }
}
