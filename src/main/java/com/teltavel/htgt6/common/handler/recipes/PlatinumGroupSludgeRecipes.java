/*
 * Routes platinum-group metals (the seven MT constants in isGroup) through an extraction material
 * instead of direct metal output. install() sets the static enabled flag and points byproduct and
 * crushing targets of every material at that extraction material. It also removes recipes that
 * smelt raw PGM into metal, normalizes every GT recipe so PGM outputs become extraction dust, and
 * rewrites or drops furnace results. crucibleData, washingMaterial, rawMetalRecipe and the main
 * path of normalize return their input unchanged or false until install() has run. prepareItems
 * forces PlatinumGroupSludge items for the dust and crushed prefixes, which the prefix mat lookups
 * in replace and exactDust later need.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.PlatinumGroupMaterials;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.OM;
import gregapi.util.UT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.LogManager;

public final class PlatinumGroupSludgeRecipes {
    /**
     * Set once by install() and never cleared.
     */
    private static boolean enabled;
    /**
     * Scale passed to UT.Code.units when a part is converted through its smelting target.
     */
    private static final long UNIT = 648_648_000L;

    private PlatinumGroupSludgeRecipes() {}

    public static boolean isGroup(OreDictMaterial m) {
        // Identity comparison against the seven constants; any other material, including null,
        // gives false.
        return m == MT.Pt || m == MT.Pd || m == MT.Ir || m == MT.Os || m == MT.Ru || m == MT.Rh || m == MT.Ke;
    }

    /**
     * Any material other than Pt and Pd maps to PlatinumGroupSludge, including materials outside
     * the group, so callers test isGroup first.
     */
    public static OreDictMaterial extractionMaterial(OreDictMaterial metal) {
        if (metal == MT.Pt) return OreDictMaterial.MATERIAL_ARRAY[16053];
        if (metal == MT.Pd) return OreDictMaterial.MATERIAL_ARRAY[16044];
        return MT.PlatinumGroupSludge;
    }
    public static OreDictMaterial washingMaterial(OreDictMaterial material) { return enabled && isGroup(material) ? extractionMaterial(material) : material; }

    // Refined PGM dusts and ingots keep their data; other PGM content is reported as its extraction material.
    public static OreDictItemData crucibleData(OreDictItemData data) {
        // Before install or on null, the same object is returned.
        if (!enabled || data == null) return data;
        if (data.hasValidPrefixMaterialData() && isGroup(data.mMaterial.mMaterial)
                && (data.mPrefix == OP.dust || data.mPrefix == OP.dustSmall || data.mPrefix == OP.dustTiny || data.mPrefix == OP.dustDiv72 || data.mPrefix == OP.ingot || data.mPrefix == OP.nugget || data.mPrefix == OP.blockIngot)) return data;
        // Each material part is either a PGM converted at the same amount, a part whose smelting
        // target is a PGM converted through UT.Code.units with UNIT and the target amount, or a
        // clone kept as is.
        List<OreDictMaterialStack> materials = new ArrayList<>(); boolean changed = false;
        for (OreDictMaterialStack part : data.getAllMaterialStacks()) {
            if (isGroup(part.mMaterial)) { materials.add(OM.stack(extractionMaterial(part.mMaterial), part.mAmount)); changed = true; }
            else if (isGroup(part.mMaterial.mTargetSmelting.mMaterial)) { materials.add(OM.stack(extractionMaterial(part.mMaterial.mTargetSmelting.mMaterial), UT.Code.units(part.mAmount, UNIT, part.mMaterial.mTargetSmelting.mAmount, false))); changed = true; }
            else materials.add(part.clone());
        }
        // Returns the original object unless at least one part was converted.
        if (!changed || materials.isEmpty()) return data;
        // The first stack in getAllMaterialStacks order becomes the primary material and the rest
        // stay as secondaries.
        OreDictMaterialStack primary = materials.remove(0);
        return new OreDictItemData(primary, materials.toArray(new OreDictMaterialStack[materials.size()]));
    }
    /**
     * Forces item generation of PlatinumGroupSludge for every dust and crushed prefix listed, so
     * later mat calls for these prefixes can return a stack.
     */
    public static void prepareItems() { for (OreDictPrefix p : new OreDictPrefix[] {OP.dust, OP.dustSmall, OP.dustTiny, OP.dustImpure, OP.dustPure, OP.crushed, OP.crushedTiny, OP.crushedPurified, OP.crushedPurifiedTiny, OP.crushedCentrifuged, OP.crushedCentrifugedTiny}) p.forceItemGeneration(MT.PlatinumGroupSludge); }
    public static void install() {
        // Set first so that rawMetalRecipe and normalize, which both return false while disabled,
        // act during this same call.
        enabled = true;
        for (OreDictMaterial m : OreDictMaterial.MATERIAL_ARRAY) if (m != null) {
            // Byproduct lists are rewritten in place, and the list length stays the same.
            for (int i = 0; i < m.mByProducts.size(); i++) if (isGroup(m.mByProducts.get(i))) m.mByProducts.set(i, extractionMaterial(m.mByProducts.get(i)));
            // Keeps the crushing amount and swaps only the target material.
            if (isGroup(m.mTargetCrushing.mMaterial)) m.setCrushing(extractionMaterial(m.mTargetCrushing.mMaterial), m.mTargetCrushing.mAmount);
        }
        // Drops recipes that turn raw PGM input straight into PGM metal or molten PGM.
        RecipeMap.removeRecipesMatching(r -> rawMetalRecipe(r.inputs, r.fluidInputs, r.outputs, r.fluidOutputs));
        int changed = 0;
        // enforceOutputCapacity runs after normalize because a molten output converted to dust
        // adds an item output and can overflow the machine's item slots.
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) for (Recipe recipe : new ArrayList<>(map.mRecipeList)) if (normalize(recipe)) { changed++; enforceOutputCapacity(recipe, map.mOutputItemsCount); }
        // The vanilla furnace smelting map, edited in place below.
        Map<net.minecraft.item.ItemStack, net.minecraft.item.ItemStack> furnace = net.minecraft.item.crafting.FurnaceRecipes.func_77602_a().func_77599_b();
        // A result that is not a clean conversion is passed through replace. A null result removes
        // the entry through the iterator, a different stack replaces the value, and the same
        // object leaves the entry as it was; both removals and swaps count as changes.
        for (Iterator<Map.Entry<net.minecraft.item.ItemStack, net.minecraft.item.ItemStack>> it = furnace.entrySet().iterator(); it.hasNext();) { Map.Entry<net.minecraft.item.ItemStack, net.minecraft.item.ItemStack> e = it.next(); if (!isCleanConversion(new net.minecraft.item.ItemStack[]{e.getKey()}, null, new net.minecraft.item.ItemStack[]{e.getValue()}, null)) { net.minecraft.item.ItemStack replacement = replace(e.getValue()); if (replacement == null) { LogManager.getLogger("HTGT6-PGM").warn("Removed furnace extraction with unavailable PGM output: {}", e.getValue()); it.remove(); changed++; } else if (replacement != e.getValue()) { e.setValue(replacement); changed++; } } }
        // The count covers normalized recipes and furnace edits, not recipes removed by
        // removeRecipesMatching.
        LogManager.getLogger("HTGT6-PGM").info("Redirected {} recipes to Platinum Group Sludge (Pt/Pd/Ir/Os/Ru/Rh/Ke)", changed);
    }

    /**
     * True for ore, dust-ore and ore-processing prefixes, which count as raw material.
     */
    private static boolean rawPrefix(OreDictPrefix prefix) { return prefix.contains(TD.Prefix.ORE) || prefix.contains(TD.Prefix.DUST_ORE) || prefix.contains(TD.Prefix.ORE_PROCESSING_BASED); }

    /**
     * The recipe must have a raw input and also a PGM output. A raw input is a PGM in a raw
     * prefix, or a non-PGM material whose smelting target is a PGM. A PGM output is a PGM item or
     * a molten PGM fluid.
     */
    public static boolean rawMetalRecipe(net.minecraft.item.ItemStack[] inputs, net.minecraftforge.fluids.FluidStack[] fluids, net.minecraft.item.ItemStack[] outputs, net.minecraftforge.fluids.FluidStack[] products) {
        if (!enabled) return false;
        boolean raw = false;
        if (inputs != null) for (net.minecraft.item.ItemStack input : inputs) {
            OreDictItemData d = input == null ? null : OM.data(input);
            if (d == null || !d.hasValidPrefixMaterialData()) continue;
            OreDictMaterial m = d.mMaterial.mMaterial;
            // && binds tighter than ||, so this is two separate cases joined by or.
            if (isGroup(m) && rawPrefix(d.mPrefix) || !isGroup(m) && isGroup(m.mTargetSmelting.mMaterial)) raw = true;
        }
        if (!raw) return false;
        // Outputs need only valid material data, not a prefix, to count.
        if (outputs != null) for (net.minecraft.item.ItemStack output : outputs) { OreDictItemData d = output == null ? null : OM.data(output); if (d != null && d.hasValidMaterialData() && isGroup(d.mMaterial.mMaterial)) return true; }
        if (products != null) for (net.minecraftforge.fluids.FluidStack fluid : products) if (fluidMaterial(fluid) != null) return true;
        return false;
    }

    /**
     * A recipe whose output count exceeds the map's item slots is disabled but stays in the map.
     */
    static void enforceOutputCapacity(Recipe recipe, int itemSlots) {
        if (recipe.mOutputs.length > itemSlots) {
            recipe.mEnabled = false;
            LogManager.getLogger("HTGT6-PGM").warn("Disabled PGM extraction recipe: sludge requires {} item slots, machine supports {}", recipe.mOutputs.length, itemSlots);
        }
    }

    /**
     * Returns true when the recipe was rewritten or disabled, which is what install counts.
     */
    public static boolean normalize(Recipe recipe) {
        // This check runs before the enabled test, so it disables cross-branch recipes even before
        // install.
        if (recipe != null && MeteoricIronProcessing.crossesBranches(recipe.mInputs, recipe.mOutputs)) { recipe.mEnabled = false; return true; }
        // Disabled, refining and clean-conversion recipes are never touched.
        if (!enabled || recipe == null || !recipe.mEnabled || isRefining(recipe) || isCleanConversion(recipe.mInputs, recipe.mFluidInputs, recipe.mOutputs, recipe.mFluidOutputs)) return false;
        boolean changed = false; List<net.minecraft.item.ItemStack> outputs = new ArrayList<>(); List<Long> chances = new ArrayList<>();
        // Output positions are kept one for one, including null slots, and the chance for each
        // index is copied alongside.
        if (recipe.mOutputs != null) for (int i = 0; i < recipe.mOutputs.length; i++) {
            net.minecraft.item.ItemStack old = recipe.mOutputs[i], replacement = replace(old);
            // If any non-null output has no exact replacement, the whole recipe is disabled.
            if (old != null && replacement == null) return disable(recipe, "item " + old);
            outputs.add(replacement); chances.add((long) recipe.getOutputChance(i)); changed |= old != replacement;
        }
        // Molten PGM outputs become the matching amount of extraction dust.
        List<net.minecraftforge.fluids.FluidStack> fluids = new ArrayList<>();
        if (recipe.mFluidOutputs != null) for (net.minecraftforge.fluids.FluidStack fluid : recipe.mFluidOutputs) {
            OreDictMaterial material = fluidMaterial(fluid);
            if (material == null) { fluids.add(fluid); continue; }
            // Converts mB into material units. For example, a fluid of exactly mLiquid.amount mB
            // gives mLiquidUnit, and integer division drops any remainder.
            long amount = fluid.amount * material.mLiquidUnit / material.mLiquid.amount;
            net.minecraft.item.ItemStack sludge = exactDust(extractionMaterial(material), amount);
            if (sludge == null) return disable(recipe, fluid.amount + " mB of " + material.mNameInternal);
            // Dust made from molten output is appended after the item outputs with chance 10000.
            outputs.add(sludge); chances.add(10_000L); changed = true;
        }
        // Arrays are rebuilt only on change. A null fluid output array stays null, and otherwise
        // only the fluids that are not PGM remain.
        if (changed) { recipe.mOutputs = outputs.toArray(new net.minecraft.item.ItemStack[outputs.size()]); recipe.mChances = new long[chances.size()]; for (int i = 0; i < chances.size(); i++) recipe.mChances[i] = chances.get(i); if (recipe.mFluidOutputs != null) recipe.mFluidOutputs = fluids.toArray(new net.minecraftforge.fluids.FluidStack[fluids.size()]); }
        return changed;
    }

    /**
     * Hides the recipe as well as disabling it, and returns true so normalize reports a change.
     */
    private static boolean disable(Recipe recipe, String output) {
        recipe.mEnabled = false; recipe.mHidden = true;
        LogManager.getLogger("HTGT6-PGM").warn("Disabled PGM extraction: no exact registered replacement for {}", output);
        return true;
    }

    // Finds a single dust stack holding exactly the given material amount, largest prefix first.
    private static net.minecraft.item.ItemStack exactDust(OreDictMaterial material, long amount) {
        // A null material, MT.NULL or a non-positive amount gives null.
        if (material == null || material == MT.NULL || amount <= 0) return null;
        for (OreDictPrefix prefix : new OreDictPrefix[]{OP.blockDust, OP.dust, OP.dustSmall, OP.dustTiny}) {
            // A prefix is used only if its mAmount divides amount exactly with a count of 1 to 64.
            if (prefix.mAmount <= 0 || amount % prefix.mAmount != 0) continue;
            long count = amount / prefix.mAmount;
            if (count <= 0 || count > 64) continue;
            net.minecraft.item.ItemStack stack = prefix.mat(material, count);
            // The built stack must hold exactly count items and count must not exceed its max
            // stack size; otherwise the next smaller prefix is tried.
            if (stack != null && stack.field_77994_a == count && count <= stack.func_77976_d()) return stack;
        }
        return null;
    }

    /**
     * A recipe is refining when any input is a dust-form material accepted by
     * PlatinumGroupMaterials.refining, or any fluid input is one of the three named fluids.
     * normalize leaves such recipes alone.
     */
    private static boolean isRefining(Recipe recipe) {
        if (recipe.mInputs != null) for (net.minecraft.item.ItemStack input : recipe.mInputs) {
            if (input == null) continue; OreDictItemData data = OM.anyassociation(input);
            if (data != null && data.hasValidPrefixMaterialData() && (data.mPrefix == OP.dust || data.mPrefix == OP.dustSmall || data.mPrefix == OP.dustTiny || data.mPrefix == OP.dustDiv72) && PlatinumGroupMaterials.refining(data.mMaterial.mMaterial)) return true;
        }
        if (recipe.mFluidInputs != null) for (FluidStack f : recipe.mFluidInputs) if (f != null && ("trinium_fluiride".equals(f.getFluid().getName()) || "acidic_osmium_sollution".equals(f.getFluid().getName()) || "ruthenium_salt".equals(f.getFluid().getName()))) return true;
        return false;
    }
    /**
     * Returns the first of the seven materials whose molten fluid equals f; materials without a
     * liquid are skipped.
     */
    private static OreDictMaterial fluidMaterial(net.minecraftforge.fluids.FluidStack f) {
        if (f == null) return null;
        for (OreDictMaterial m : new OreDictMaterial[]{MT.Pt, MT.Pd, MT.Ir, MT.Os, MT.Ru, MT.Rh, MT.Ke}) if (m.mLiquid != null && m.mLiquid.isFluidEqual(f)) return m;
        return null;
    }

    // True when PGM outputs exist and no PGM material comes out in a larger amount than goes in.
    private static boolean isCleanConversion(net.minecraft.item.ItemStack[] inputs, net.minecraftforge.fluids.FluidStack[] fluids, net.minecraft.item.ItemStack[] outputs, net.minecraftforge.fluids.FluidStack[] outputFluids) {
        // When the recipe already yields refined PGM, raw inputs are excluded from the balance.
        boolean recovery = false;
        if (outputs != null) for (net.minecraft.item.ItemStack out : outputs) {
            OreDictItemData d = out == null ? null : OM.anyassociation(out);
            if (d != null && d.hasValidPrefixMaterialData() && isGroup(d.mMaterial.mMaterial) && (d.mPrefix == OP.dust || d.mPrefix == OP.dustSmall || d.mPrefix == OP.dustTiny || d.mPrefix == OP.dustDiv72 || d.mPrefix == OP.ingot || d.mPrefix == OP.nugget || d.mPrefix == OP.blockIngot)) recovery = true;
        }
        if (outputFluids != null) for (net.minecraftforge.fluids.FluidStack f : outputFluids) if (fluidMaterial(f) != null) recovery = true;
        // Per-material total of input amount minus output amount.
        Map<OreDictMaterial, Long> balance = new HashMap<>();
        if (inputs != null) for (net.minecraft.item.ItemStack input : inputs) {
            OreDictItemData d = input == null ? null : OM.anyassociation(input);
            // Skips inputs that are not PGM or are empty stacks, and skips prefixes that are
            // neither refined nor raw. Raw prefixes count only while recovery is false.
            if (d == null || input.field_77994_a <= 0 || !d.hasValidPrefixMaterialData() || !isGroup(d.mMaterial.mMaterial)
                    || (d.mPrefix != OP.dust && d.mPrefix != OP.dustSmall && d.mPrefix != OP.dustTiny && d.mPrefix != OP.dustDiv72 && d.mPrefix != OP.ingot && d.mPrefix != OP.nugget && d.mPrefix != OP.blockIngot && (recovery || !rawPrefix(d.mPrefix)))) continue;
            addAmount(balance, d.mMaterial.mMaterial, d.mMaterial.mAmount * input.field_77994_a);
        }
        if (fluids != null) for (net.minecraftforge.fluids.FluidStack f : fluids) { OreDictMaterial m = fluidMaterial(f); if (m != null) addAmount(balance, m, f.amount * m.mLiquidUnit / m.mLiquid.amount); }
        boolean found = false;
        // Outputs subtract for any prefix, so an output larger than the counted inputs drives its
        // material negative.
        if (outputs != null) for (net.minecraft.item.ItemStack output : outputs) {
            OreDictItemData d = output == null ? null : OM.anyassociation(output);
            if (d != null && d.hasValidPrefixMaterialData() && isGroup(d.mMaterial.mMaterial)) { found = true; addAmount(balance, d.mMaterial.mMaterial, -d.mMaterial.mAmount * output.field_77994_a); }
        }
        if (outputFluids != null) for (net.minecraftforge.fluids.FluidStack f : outputFluids) { OreDictMaterial m = fluidMaterial(f); if (m != null) { found = true; addAmount(balance, m, -(long) f.amount * m.mLiquidUnit / m.mLiquid.amount); } }
        // For example, a Pt ingot in and a Pt dust of equal amount out leaves 0 and is clean. More
        // Pt out than in is negative and not clean.
        for (long amount : balance.values()) if (amount < 0) return false;
        // Without any PGM output found, the conversion is not clean.
        return found;
    }
    /**
     * A material not yet in the map starts from 0.
     */
    private static void addAmount(Map<OreDictMaterial, Long> balance, OreDictMaterial material, long amount) {
        Long previous = balance.get(material);
        balance.put(material, (previous == null ? 0L : previous) + amount);
    }
    /**
     * Unassociated or non-PGM stacks come back as the same object, which callers compare by
     * identity to detect a change.
     */
    private static net.minecraft.item.ItemStack replace(net.minecraft.item.ItemStack stack) {
        OreDictItemData d = stack == null ? null : OM.anyassociation(stack);
        if (d == null || !d.hasValidPrefixMaterialData() || !isGroup(d.mMaterial.mMaterial)) return stack;
        net.minecraft.item.ItemStack replacement = null;
        // Raw and dust prefixes keep their prefix and stack size with the extraction material
        // swapped in.
        if (d.mPrefix.contains(TD.Prefix.ORE) || d.mPrefix.contains(TD.Prefix.DUST_ORE) || d.mPrefix.contains(TD.Prefix.ORE_PROCESSING_BASED) || d.mPrefix == OP.dust || d.mPrefix == OP.dustSmall || d.mPrefix == OP.dustTiny || d.mPrefix == OP.dustDiv72)
            replacement = d.mPrefix.mat(extractionMaterial(d.mMaterial.mMaterial), stack.field_77994_a);
        // Other prefixes, or a failed mat lookup, fall back to an exact dust of the total amount;
        // null means no exact form exists.
        if (replacement == null) replacement = exactDust(extractionMaterial(d.mMaterial.mMaterial), d.mMaterial.mAmount * stack.field_77994_a);
        return replacement;
    }
}
