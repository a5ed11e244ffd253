/*
 * When installed, stops raw tungsten minerals from being turned straight into tungsten metal:
 * matching recipes are removed from the mod's RecipeMap, disabled and hidden in GregTech's recipe
 * maps, and dropped from the vanilla furnace list. direct decides whether a recipe has a raw
 * source and a tungsten target, while blocked and normalize act only once install has set enabled.
 * install also fills minerals, and until it does, direct matches no molten mineral input.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GT6OreWorldPolicy;

import gregapi.data.MT;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.LogManager;

public final class TungstenOreProcessing {
    private static boolean enabled;
    private static final List<OreDictMaterial> minerals = new ArrayList<>();

    private static final long UNIT = 648648000L;

    private TungstenOreProcessing() {
    }

    private static boolean mineral(OreDictMaterial material) {
        // Tungsten itself is excluded; other materials count when
        // GT6OreWorldPolicy.tungstenMaterial accepts their internal name.
        return material != null && material != MT.W && GT6OreWorldPolicy.tungstenMaterial(material.mNameInternal);
    }

    private static boolean raw(ItemStack stack) {
        OreDictItemData data = OM.data(stack);
        if (data == null) return false;
        // Raw means the item contains such a mineral, or is tungsten in ore, crushed, impure dust
        // or purified dust form; a tungsten ingot is not raw.
        for (OreDictMaterialStack part : data.getAllMaterialStacks()) if (mineral(part.mMaterial)) return true;
        if (data.hasValidPrefixMaterialData() && data.mMaterial.mMaterial == MT.W) {
            String prefix = data.mPrefix.mNameInternal;
            return prefix.startsWith("ore") || prefix.startsWith("crushed") || prefix.equals("dustImpure") || prefix.equals("dustPure");
        }
        return false;
    }

    /**
     * Any item whose material is tungsten counts as metal output, unless it is still raw.
     */
    private static boolean metal(ItemStack stack) {
        OreDictItemData data = OM.data(stack);
        return data != null && data.hasValidMaterialData() && data.mMaterial.mMaterial == MT.W && !raw(stack);
    }

    private static boolean liquid(FluidStack stack, OreDictMaterial material) {
        return stack != null && material.mLiquid != null && stack.isFluidEqual(material.mLiquid);
    }

    public static boolean direct(ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs) {
        boolean source = false, target = false;
        // A recipe matches only with both a raw source and a tungsten target; fluid inputs are
        // scanned only when no item input is raw.
        if (inputs != null) for (ItemStack stack : inputs) if (stack != null && raw(stack)) { source = true; break; }
        if (!source && fluidInputs != null) for (FluidStack stack : fluidInputs) for (OreDictMaterial material : minerals) if (liquid(stack, material)) { source = true; break; }
        if (!source) return false;
        if (outputs != null) for (ItemStack stack : outputs) if (stack != null && metal(stack)) { target = true; break; }
        if (!target && fluidOutputs != null) for (FluidStack stack : fluidOutputs) if (liquid(stack, MT.W)) { target = true; break; }
        return target;
    }

    public static boolean blocked(ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs) {
        return enabled && direct(inputs, fluidInputs, outputs, fluidOutputs);
    }

    public static boolean normalize(Recipe recipe) {
        if (!enabled || recipe == null || !direct(recipe.mInputs, recipe.mFluidInputs, recipe.mOutputs, recipe.mFluidOutputs)) return false;
        // The recipe stays in its map but is switched off and hidden; returning true lets install
        // count it.
        recipe.mEnabled = false;
        recipe.mHidden = true;
        return true;
    }

    public static void install() {
        // Set first because blocked and normalize, called below, return false while it is unset;
        // minerals is cleared so a repeat install does not list a mineral twice.
        enabled = true;
        minerals.clear();
        for (OreDictMaterial material : OreDictMaterial.MATERIAL_ARRAY) {
            if (!mineral(material)) continue;
            minerals.add(material);
            // A mineral that smelts or burns into tungsten is pointed back at itself, so heating
            // it no longer yields tungsten.
            if (material.mTargetSmelting.mMaterial == MT.W) material.setSmelting(material, UNIT);
            if (material.mTargetBurning.mMaterial == MT.W) material.setBurning(material, UNIT);
        }

        // Removals from the mod's RecipeMap are not included in the logged count.
        RecipeMap.removeRecipesMatching(r -> blocked(r.inputs, r.fluidInputs, r.outputs, r.fluidOutputs));
        int count = 0;
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) for (Recipe recipe : map.mRecipeList) if (normalize(recipe)) count++;
        Map<ItemStack, ItemStack> vanilla = FurnaceRecipes.func_77602_a().func_77599_b();
        for (Iterator<Map.Entry<ItemStack, ItemStack>> iterator = vanilla.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<ItemStack, ItemStack> entry = iterator.next();
            // Each furnace entry is tested as a recipe with one input and one output.
            if (direct(new ItemStack[]{entry.getKey()}, null, new ItemStack[]{entry.getValue()}, null)) { iterator.remove(); count++; }
        }
        LogManager.getLogger("HTGT6-Tungsten").info("Disabled {} direct raw-ore to tungsten recipes", count);
    }
}
