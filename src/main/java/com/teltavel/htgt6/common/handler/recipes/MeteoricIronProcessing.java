/*
 * Rebuilds meteoric iron ore processing into two separate branches: a bath route that gives washed
 * ore plus tiny platinum dust, and a centrifuge route that gives centrifuged ore plus tiny iridium
 * dust. prepare forces the crushed and dust forms to be generated and sets crushing data. register
 * needs those forms and throws when one is missing. It disables or removes old raw, crushed-stage
 * and branch-crossing recipes before adding the new ones, so its own additions escape those
 * filters.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.Map;

import micdoodle8.mods.galacticraft.core.items.GCItems;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public final class MeteoricIronProcessing {
    /**
     * Set only after every step of register succeeds, so a run that throws leaves it false and a
     * later call tries again.
     */
    private static boolean registered;

    private MeteoricIronProcessing() {}

    public static void prepare() {
        for (OreDictPrefix p : new OreDictPrefix[]{OP.crushed, OP.crushedTiny, OP.crushedPurified,
            OP.crushedPurifiedTiny, OP.crushedCentrifuged, OP.crushedCentrifugedTiny,
            OP.dustImpure, OP.dustPure, OP.dust, OP.dustSmall, OP.dustTiny}) {
            p.forceItemGeneration(MT.MeteoricIron);
        }
        MT.MeteoricIron.setCrushing(MT.MeteoricIron, 648648000L);
    }

    public static boolean raw(ItemStack s) {
        // Matches on the item alone, so damage and count are ignored, and it is always false while
        // GCItems.meteoricIronRaw is null.
        return s != null && GCItems.meteoricIronRaw != null && s.func_77973_b() == GCItems.meteoricIronRaw;
    }

    private static boolean stage(ItemStack[] inputs, OreDictPrefix prefix) {
        // Only recipes with exactly one input can match a stage; multi-input recipes never do.
        if (inputs == null || inputs.length != 1 || inputs[0] == null) return false;
        OreDictItemData d = OM.anydata(inputs[0]);
        return d != null && d.hasValidPrefixMaterialData() && d.mPrefix == prefix
            && d.mMaterial.mMaterial == MT.MeteoricIron;
    }

    private static ItemStack stack(OreDictPrefix prefix, OreDictMaterial material) {
        ItemStack s = prefix.mat(material, 1);
        // Failing here stops register before it adds recipes with null outputs.
        if (s == null) throw new IllegalStateException("Missing meteoric iron processing form " + prefix + "/" + material);
        return s;
    }

    public static void register() {
        if (registered) return;
        ItemStack crushed = stack(OP.crushed, MT.MeteoricIron);
        ItemStack washed = stack(OP.crushedPurified, MT.MeteoricIron);
        ItemStack centrifuged = stack(OP.crushedCentrifuged, MT.MeteoricIron);
        ItemStack platinum = stack(OP.dustTiny, OreDictMaterial.MATERIAL_ARRAY[16053]);
        ItemStack iridium = stack(OP.dustTiny, OreDictMaterial.MATERIAL_ARRAY[16049]);
        Fluid water = FluidRegistry.getFluid("water");
        if (water == null || GCItems.meteoricIronRaw == null) throw new IllegalStateException("Missing meteorite/water");

        Map<ItemStack, ItemStack> furnace = FurnaceRecipes.func_77602_a().func_77599_b();
        // Furnace smelting of the raw item is removed, so the ore has to go through the new chain.
        furnace.entrySet().removeIf(e -> raw(e.getKey()));
        // GT6 recipes are switched off through mEnabled rather than deleted; bath recipes on
        // crushed ore and centrifuge recipes on crushed or washed ore are disabled because the
        // recipes added below take their place.
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) for (Recipe r : map.mRecipeList) {
            if ((r.mInputs.length == 1 && raw(r.mInputs[0])) || (map == RM.Bath && stage(r.mInputs, OP.crushed))
                || (map == RM.Centrifuge && (stage(r.mInputs, OP.crushed) || stage(r.mInputs, OP.crushedPurified)))
                || crossesBranches(r.mInputs, r.mOutputs)) r.mEnabled = false;
        }
        // The same filters run on this mod's RecipeMap, where matches are removed, and here any
        // single-input washed recipe goes whatever its machine.
        RecipeMap.removeRecipesMatching(r -> (r.inputs.length == 1 && raw(r.inputs[0]))
            || stage(r.inputs, OP.crushedPurified) || crossesBranches(r.inputs, r.outputs));

        addCrusher(new ItemStack(GCItems.meteoricIronRaw, 1), crushed);
        // Chances of 10_000 make both outputs certain; the bath uses 1000 of water for 200 ticks
        // at 16.
        RM.Bath.addRecipe(new Recipe(false, true, true, new ItemStack[]{crushed},
            new ItemStack[]{washed, platinum}, null, new long[]{10_000, 10_000},
            new FluidStack[]{new FluidStack(water, 1000)}, new FluidStack[0], 200, 16, 0), false, false, false);
        RM.Centrifuge.addRecipe(new Recipe(false, true, true, new ItemStack[]{crushed},
            new ItemStack[]{centrifuged, iridium}, null, new long[]{10_000, 10_000},
            new FluidStack[0], new FluidStack[0], 200, 16, 0), false, false, false);
        addCrusher(centrifuged, stack(OP.dust, MT.MeteoricIron));
        addCrusher(washed, stack(OP.dust, MT.MeteoricIron));

        IndustrialCrusherRecipeHandler.addRecipe(new ItemStack[]{new ItemStack(GCItems.meteoricIronRaw, 1)}, null,
            new ItemStack[]{crushed}, null, 100, 16, 1);
        // The import runs only after the new GT6 centrifuge recipe has been added.
        IndustrialCentrifugeRecipeHandler.INSTANCE.importGT6CentrifugeRecipes();
        registered = true;
    }

    private static void addCrusher(ItemStack input, ItemStack output) {
        RM.Crusher.addRecipe(new Recipe(false, true, true, new ItemStack[]{input}, new ItemStack[]{output},
            null, new long[]{10_000}, new FluidStack[0], new FluidStack[0], 100, 16, 0), false, false, false);
    }

    /**
     * Returns true when a washed or centrifuged meteoric iron input yields a meteoric iron output
     * that goes back to crushed or ore, or over to the other branch; for example, washed to
     * centrifuged returns true and washed to dust returns false.
     */
    public static boolean crossesBranches(ItemStack[] inputs, ItemStack[] outputs) {
        if (inputs == null || outputs == null) return false;
        for (ItemStack input : inputs) {
            OreDictItemData d = input == null ? null : OM.anydata(input);
            if (d == null || !d.hasValidPrefixMaterialData() || d.mMaterial.mMaterial != MT.MeteoricIron) continue;
            String prefix = d.mPrefix.mNameInternal;
            // startsWith also covers the Tiny variant of each stage.
            boolean washed = prefix.startsWith("crushedPurified");
            boolean centrifuged = prefix.startsWith("crushedCentrifuged");
            if (!washed && !centrifuged) continue;
            for (ItemStack output : outputs) {
                OreDictItemData o = output == null ? null : OM.anydata(output);
                if (o == null || !o.hasValidPrefixMaterialData() || o.mMaterial.mMaterial != MT.MeteoricIron) continue;
                String target = o.mPrefix.mNameInternal;
                // crushed is compared exactly because startsWith would also match both branch
                // prefixes.
                if (target.equals("crushed") || target.equals("crushedTiny")
                    || target.startsWith("ore") || (washed && target.startsWith("crushedCentrifuged"))
                    || (centrifuged && target.startsWith("crushedPurified"))) return true;
            }
        }
        return false;
    }
}
