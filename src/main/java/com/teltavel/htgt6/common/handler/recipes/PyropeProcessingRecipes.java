/*
 * Adds a two-step pyrope route. In the flotation chamber, 20 crushed pyrope with 6000 mB
 * hydrochloric acid give 6000 mB pyrope solution. The dehydrator then turns that solution into
 * alumina, silica and magnesium dust with chanced bauxite and selenium dioxide, plus 3000 mB each
 * of chlorine, hydrogen and oxygen. register() can be called again and again: it logs and returns
 * while a fluid or material is missing, adds the dehydrator recipe once, and adds flotation
 * recipes only after that recipe exists.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.FluidDatabase;
import com.teltavel.htgt6.common.handler.recipe.RM.DehydratorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.fluids.dustsDatabase;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class PyropeProcessingRecipes {
    /**
     * Chance values share the scale of the 10_000 given to the alumina, silica and magnesium
     * outputs.
     */
    public static final int ORE_BATCH = 20, ACID_MB = 6_000, SOLUTION_MB = 6_000,
        BAUXITE_CHANCE = 1_250, SELENIUM_CHANCE = 130;
    /**
     * Keys of crushed variants that already have a flotation recipe, kept across calls so a repeat
     * call adds nothing twice.
     */
    private static final Set<String> inputs = new HashSet<>();
    /**
     * True once the dehydrator recipe has been added; static, so later calls skip adding it again.
     */
    private static boolean drying;
    private PyropeProcessingRecipes() {}

    public static synchronized void register() {
        Fluid hcl = FluidRegistry.getFluid("hydrochloricacid");
        Fluid h2 = FluidRegistry.getFluid("hydrogen");
        Fluid chlorine = FluidRegistry.getFluid("chlorine");
        Fluid oxygen = FluidRegistry.getFluid("oxygen");
        ItemStack alumina = dust(MT.Al2O3, 5);
        ItemStack silica = dust(MT.SiO2, 9);
        ItemStack magnesium = dust(MT.Mg, 3);
        ItemStack bauxite = dust(MT.OREMATS.Bauxite, 1);
        if (hcl == null || h2 == null || chlorine == null || oxygen == null ||
                FluidDatabase.PYROPE_SOLUTION == null || alumina == null || silica == null ||
                magnesium == null || bauxite == null || dustsDatabase.dustSeleniumDioxide == null) {
            System.out.println("[HTGT6] Pyrope processing deferred: missing registered materials or fluids");
            return;
        }
        // A non-null return marks success. A null keeps drying false, and the next check then
        // stops before any flotation recipe is made, so the solution never gets produced without a
        // way to process it.
        if (!drying) drying = DehydratorRecipeHandler.addRecipe(-1,
                new ItemStack[0], new FluidStack[]{new FluidStack(FluidDatabase.PYROPE_SOLUTION, SOLUTION_MB)},
                new ItemStack[]{alumina, silica, magnesium, bauxite, new ItemStack(dustsDatabase.dustSeleniumDioxide)},
                new FluidStack[]{new FluidStack(chlorine,3_000), new FluidStack(h2,3_000), new FluidStack(oxygen,3_000)},
                new int[]{10_000,10_000,10_000,BAUXITE_CHANCE,SELENIUM_CHANCE}, 1_600, 256, 3) != null;
        if (!drying) return;
        List<ItemStack> ores = new ArrayList<>();
        // Both the crushed pyrope from OP.crushed and every "crushedPyrope" dictionary entry are
        // tried; the key check below removes duplicates between the two sources.
        ItemStack gt = OP.crushed.mat(MT.Pyrope, 1);
        if (gt != null && gt.func_77973_b() != null) ores.add(gt);
        ores.addAll(OreDictionary.getOres("crushedPyrope"));
        for (ItemStack ore : ores) {
            if (ore == null || ore.func_77973_b() == null) continue;
            String key = ItemStackKey(ore);
            if (inputs.contains(key)) continue;
            // Each recipe consumes ORE_BATCH items of this variant, taken from a copy so the
            // dictionary's own stack is left unchanged.
            ItemStack batch = ore.func_77946_l(); batch.field_77994_a = ORE_BATCH;
            // The key is recorded only when the handler returns non-null, so a variant that failed
            // is tried again on the next register() call.
            if (FlotationChamberRecipeHandler.addRecipe(
                    batch, new FluidStack(hcl,ACID_MB), new FluidStack(FluidDatabase.PYROPE_SOLUTION,SOLUTION_MB),
                    1_200, 224, 3) != null) inputs.add(key);
        }
        System.out.println("[HTGT6] Pyrope processing: " + inputs.size() + " crushed ore variants; drying=" + drying);
    }

    /**
     * Joins three values taken from the stack with colons; stacks that agree on all three share
     * one dedupe key.
     */
    private static String ItemStackKey(ItemStack s) {
        return Item.field_150901_e.func_148750_c(s.func_77973_b()) + ":" + s.func_77960_j() + ":" + s.func_77978_p();
    }
    /**
     * First tries OP.dust.mat; if that gives nothing usable, it takes the first valid "dust"+name
     * dictionary entry copied at the requested amount. Returns null when neither source has an
     * item, which makes register() defer.
     */
    private static ItemStack dust(OreDictMaterial material, int amount) {
        ItemStack stack = OP.dust.mat(material, amount);
        if (stack != null && stack.func_77973_b() != null) return stack;
        for (ItemStack candidate : OreDictionary.getOres("dust" + material.mNameInternal))
            if (candidate != null && candidate.func_77973_b() != null) {
                stack = candidate.func_77946_l(); stack.field_77994_a = amount; return stack;
            }
        return null;
    }
}
