/*
 * Adapts each recipe in the electromagnetic processor recipe map into the ChemicalPlantRecipe form
 * the machine consumes. Each call walks the current map, reuses a cached adapter when one exists
 * and builds one otherwise, so recipes added to the map later are still picked up.
 */
package com.teltavel.htgt6.common.electromagnetic;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectromagneticProcessorRecipeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ElectromagneticArrayRecipes {
    /**
     * Weak keys let an adapter drop out once its source recipe is no longer referenced elsewhere.
     */
    private static final Map<MachineRecipe, ChemicalPlantRecipe> CACHE = new WeakHashMap<MachineRecipe, ChemicalPlantRecipe>();
    /**
     * Synchronized because the static WeakHashMap is shared and not thread-safe; the returned list
     * is new on each call and cannot be modified.
     */
    public static synchronized List<ChemicalPlantRecipe> recipes() {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        for (MachineRecipe r : ElectromagneticProcessorRecipeMap.INSTANCE.getRecipeList()) {
            ChemicalPlantRecipe cc = CACHE.get(r);
            if (cc == null) {
                // Inputs, outputs, chances and fluids are copied, so the adapter shares no mutable
                // stacks or arrays with the map's recipe.
                cc = new ChemicalPlantRecipe("HTGT6 Electromagnetic Processor", items(r.inputs), items(r.outputs), r.outputChances.clone(), fluids(r.fluidInputs), fluids(r.fluidOutputs), r.duration, r.euPerTick, r.minTier, -1);
                CACHE.put(r, cc);
            }
            out.add(cc);
        }
        return Collections.unmodifiableList(out);
    }
    private static net.minecraft.item.ItemStack[] items(net.minecraft.item.ItemStack[] source) {
        net.minecraft.item.ItemStack[] out = new net.minecraft.item.ItemStack[source.length];
        // Null slots stay null, so item positions are kept.
        for (int i = 0; i < source.length; i++) out[i] = source[i] == null ? null : source[i].func_77946_l();
        return out;
    }
    private static net.minecraftforge.fluids.FluidStack[] fluids(net.minecraftforge.fluids.FluidStack[] source) {
        net.minecraftforge.fluids.FluidStack[] out = new net.minecraftforge.fluids.FluidStack[source.length];
        // Null fluid slots are kept in place, as with items.
        for (int i = 0; i < source.length; i++) out[i] = source[i] == null ? null : source[i].copy();
        return out;
    }
    private ElectromagneticArrayRecipes() { }
}
