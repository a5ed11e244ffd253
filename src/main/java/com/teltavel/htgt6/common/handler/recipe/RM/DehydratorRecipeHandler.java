/*
 * Keeps a singleton recipe map for the dehydrator, filled both by direct registration and by
 * importing GT6 drying recipes. Every path ends in the private addRecipe. It copies the item and
 * fluid arrays without null or item-less entries, rejects recipes with no inputs, no outputs or
 * too many inputs, and raises duration, EU per tick and tier to at least one. The import walks the
 * GT6 drying list, strips circuit selector items from the inputs while keeping their damage as the
 * selector tag, rescales output chances and derives a tier from EU per tick. An identity set
 * records each GT6 recipe the import has dealt with, so a repeated import does not add it twice.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class DehydratorRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final DehydratorRecipeHandler INSTANCE = new DehydratorRecipeHandler();
    public static final int MAX_ITEM_INPUTS = 12, MAX_FLUID_INPUTS = 4;
    /**
     * Identity-based, so a GT6 recipe is matched by reference rather than by equals. It holds
     * recipes that were added and those rejected as unsupported, but not disabled, fake or hidden
     * ones, which are checked again on a later import.
     */
    private final Set<Recipe> importedRecipes = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());
    private DehydratorRecipeHandler() {}

    /**
     * Defaults to no selector tag (-1) and null chances, which the private addRecipe passes on as
     * null.
     */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs, int duration, int euPerTick, int minTier) { return addRecipe(-1, inputs, fluidInputs, outputs, fluidOutputs, null, duration, euPerTick, minTier); }
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(int selectorTag,ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs, int[] outputChances, int duration, int euPerTick, int minTier) { return addRecipe("HTGT6 Dehydrator", selectorTag,inputs,fluidInputs,outputs,fluidOutputs,outputChances,duration,euPerTick,minTier); }

    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String source,int selectorTag,ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs,int[] outputChances, int duration, int euPerTick, int minTier) {
        ItemStack[] in=copyItems(inputs), out=copyItems(outputs); FluidStack[] fin=copyFluids(fluidInputs);
        // Counts are taken after null filtering, so an array holding only nulls counts as empty
        // and the call returns null instead of registering anything.
        if (in.length+fin.length<1 || in.length>MAX_ITEM_INPUTS || out.length+copyFluids(fluidOutputs).length<1 || fin.length>MAX_FLUID_INPUTS) return null;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe=new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(source,in,out,outputChances==null?null:outputChances.clone(),fin,copyFluids(fluidOutputs),Math.max(1,duration),Math.max(1,euPerTick),Math.max(1,minTier),normalizeSelector(selectorTag));
        INSTANCE.addRecipe(recipe); return recipe;
    }

    public synchronized void importGT6DryingRecipes() {
        int imported=0, skipped=0;
        if (RM.Drying.mRecipeList!=null) for (Recipe recipe:RM.Drying.mRecipeList) {
            // EU values outside the int range are skipped without being counted or recorded, so
            // the later clamp on mEUt never has to cut them down.
            if (recipe==null || recipe.mEUt>Integer.MAX_VALUE || recipe.mEUt<0L || importedRecipes.contains(recipe)) continue;
            if (!recipe.mEnabled||recipe.mFakeRecipe||recipe.mHidden) continue;
            ItemStack[]in=removeSelectorTags(recipe.mInputs), out=copyItems(recipe.mOutputs); FluidStack[]fin=copyFluids(recipe.mFluidInputs);
            // Unsupported recipes are recorded as handled, so later imports neither retry them nor
            // count them as skipped again.
            if (in.length+fin.length<1 || out.length+copyFluids(recipe.mFluidOutputs).length<1 || in.length>MAX_ITEM_INPUTS || fin.length>MAX_FLUID_INPUTS) { skipped++; importedRecipes.add(recipe); continue; }
            // The selector tag is read from the raw inputs because the filtered in array no longer
            // holds the circuit.
            ChemicalPlantRecipeHandler.ChemicalPlantRecipe added=addRecipe("GT6 Drying",findSelectorTag(recipe.mInputs),in,fin,out,recipe.mFluidOutputs,convertChances(recipe),clamp(recipe.mDuration),clamp(recipe.mEUt),tierFor(recipe.mEUt));
            importedRecipes.add(recipe); if (added!=null) imported++;
        }
        System.out.println("[HTGT6] Dehydrator imported "+imported+" new drying recipes from GT6 RM.Drying; skipped "+skipped+" unsupported recipes.");
    }
    /**
     * Returns the damage of the first circuit selector in the inputs, or -1 if there is none or
     * its damage lies outside 0 to 24.
     */
    private static int findSelectorTag(ItemStack[]in) { if(in!=null)for(ItemStack stack:in)if(stack!=null&&IL.Circuit_Selector.equal(stack, true, true))return normalizeSelector(stack.func_77960_j()); return -1; }
    private static ItemStack[] removeSelectorTags(ItemStack[]in){List<ItemStack>out=new ArrayList<>();if(in!=null)for(ItemStack s:in)if(s!=null&&s.func_77973_b()!=null&&!IL.Circuit_Selector.equal(s, true, true))out.add(s.func_77946_l());return out.toArray(new ItemStack[out.size()]);}
    /**
     * Rescales each chance to a base of 10000 relative to its maximum: chance 1 of max 4 gives
     * 1*10000/4 = 2500. A missing chance defaults to 10000, and a missing or non-positive maximum
     * also becomes 10000, so an absent entry means a sure drop. Results are kept within 0 to
     * 10000. Null and item-less outputs are skipped exactly as in copyItems, so the entries line
     * up with the copied outputs.
     */
    private static int[] convertChances(Recipe recipe){List<Integer>out=new ArrayList<>();if(recipe.mOutputs!=null)for(int i=0;i<recipe.mOutputs.length;i++){if(recipe.mOutputs[i]==null||recipe.mOutputs[i].func_77973_b()==null)continue;long chance=recipe.mChances!=null&&i<recipe.mChances.length?recipe.mChances[i]:10000L;long max=recipe.mMaxChances!=null&&i<recipe.mMaxChances.length&&recipe.mMaxChances[i]>0?recipe.mMaxChances[i]:10000L;out.add((int)Math.max(0L,Math.min(10000L,chance*10000L/max)));}int[]r=new int[out.size()];for(int i=0;i<r.length;i++)r[i]=out.get(i);return r;}
    /**
     * Returns the one-based index of the first voltage at or above the EU, so an EU equal to
     * VOLTAGES[0] gives tier 1. Values at or below zero are raised to 1 first, and any EU above
     * the last voltage gets the highest tier.
     */
    private static int tierFor(long eu){long v=Math.max(1,eu);for(int i=0;i<TileEntityBaseMachine.VOLTAGES.length;i++)if(v<=TileEntityBaseMachine.VOLTAGES[i])return i+1;return TileEntityBaseMachine.VOLTAGES.length;}
    private static int clamp(long v){return(int)Math.max(1L,Math.min(Integer.MAX_VALUE,v));}
    /**
     * Selector values outside 0 to 24 become -1, meaning no selector.
     */
    private static int normalizeSelector(int x){return x<0||x>24?-1:x;}
    private static ItemStack[] copyItems(ItemStack[]in){List<ItemStack>out=new ArrayList<>();if(in!=null)for(ItemStack s:in)if(s!=null&&s.func_77973_b()!=null)out.add(s.func_77946_l());return out.toArray(new ItemStack[out.size()]);}
    private static FluidStack[] copyFluids(FluidStack[]in){List<FluidStack>out=new ArrayList<>();if(in!=null)for(FluidStack f:in)if(f!=null&&f.getFluid()!=null)out.add(f.copy());return out.toArray(new FluidStack[out.size()]);}
}
