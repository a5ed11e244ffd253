/*
 * Builds and installs replacement recipes for seventeen field generator tiers, numbered 0 to 16 by
 * NAMES. register calls build for each tier not yet installed. build gathers ingredients from
 * output, metal, winding and the circuit table, and returns null if any part is missing. replace
 * then removes every crafting, assembler and line-assembler recipe that yields the same item, adds
 * the new recipe, drops single-item recycling recipes and sets a refund. prepareMaterials must run
 * first so that the plates and fine wires build asks for exist.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.GTHooks.MisscelouseGT6Hooks.HighTierComponents;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.LogManager;

public final class FieldGeneratorProgressionRecipes {
    private FieldGeneratorProgressionRecipes() {}

    public static final String[] NAMES = {"ULV","LV","MV","HV","EV","IV","LuV","ZPM","UV","PUV1","UX","OLV","OMV","OHV","OEV","OIV","MAX"};
    /**
     * A flag is set only after a tier is replaced, so a later register call skips finished tiers
     * and retries tiers whose ingredients were missing.
     */
    private static final boolean[] installed = new boolean[NAMES.length];
    /**
     * Holds one circuit for each tier from 0 to 6. Tier 3 bypasses its entry, and every tier above
     * 6 reuses index 6.
     */
    private static final IL[] CIRCUITS = {IL.Circuit_Basic, IL.Circuit_Basic, IL.Circuit_Good, IL.Circuit_Advanced, IL.Circuit_Elite, IL.Circuit_Master, IL.Circuit_Ultimate};

    public static void prepareMaterials() {
        OP.plateQuintuple.forceItemGeneration(MT.HSLA);
        // Starts at 2 because tiers 0 and 1 use no tier metal. Tiers up to 5 need double plates,
        // and tiers from 6 up need plates and fine wire, matching build.
        for (int t = 2; t < NAMES.length; t++) {
            OreDictMaterial metal = metal(t);
            if (metal == null) continue;
            (t <= 5 ? OP.plateDouble : OP.plate).forceItemGeneration(metal);
            if (t >= 6) OP.wireFine.forceItemGeneration(metal);
        }
    }

    /**
     * Tiers below 10 return null when the item list entry is unset. Tier 10 maps to high-tier
     * index 0, and tier 16 maps to index 6.
     */
    public static ItemStack output(int t) {
        if (t < 10) return IL.FIELD_GENERATORS[t].hasBeenSet() ? IL.FIELD_GENERATORS[t].get(1) : null;
        return HighTierComponents.stack(HighTierComponents.Component.FIELD_GENERATOR, HighTierComponents.Tier.values()[t - 10], 1);
    }

    public static OreDictMaterial metal(int t) {
        if (t < 10) return MT.DATA.Electric_T[t];
        return new OreDictMaterial[] {MT.Bedrock_HSLA_Alloy, MT.Naquadria, MT.DuraniumAlloy, MT.CosmicNeutronium, MT.Infinity, GT6MaterialAutoGenerator.TRANSCENDENTIC_ALLOY, GT6MaterialAutoGenerator.STABLE_TIME_SPACE}[t - 10];
    }

    /**
     * Defined only for tiers 0 to 5, which are the only tiers its callers pass.
     */
    public static OreDictPrefix winding(int t) {
        return new OreDictPrefix[] {OP.wireFine, OP.wireGt01, OP.wireGt02, OP.wireGt04, OP.wireGt08, OP.wireGt16}[t];
    }

    public static MachineRecipe build(int t) {
        ItemStack out = output(t); List<ItemStack> in = new ArrayList<>();
        // Tiers up to 5 take a vanilla item, four circuits and four platinum (through tier 3) or
        // osmium windings. Tiers 2 to 5 also take a plate pair, except tier 4, which takes four
        // HSLA quintuple plates.
        if (t <= 5) {
            in.add(new ItemStack(t <= 1 ? Items.field_151079_bi : t == 2 ? Items.field_151061_bv : Items.field_151156_bN));
            in.add(t == 3 ? HVCircuitRecipes.circuit(4) : stack(CIRCUITS[t], 4));
            in.add(RecipeMap.gt(winding(t), t <= 3 ? MT.Pt : MT.Os, 4));
            if (t == 4) in.add(RecipeMap.gt(OP.plateQuintuple, MT.HSLA, 4));
            else if (t >= 2) in.add(RecipeMap.gt(OP.plateDouble, metal(t), 2));
        } else {
            // Chains the previous tier's generator and scales counts by t - 6. At t = 8 that is 6
            // of the vanilla item, 12 emitters, 12 circuits, six 64-wire stacks and 16 cables.
            in.add(output(t - 1));
            in.add(RecipeMap.gt(OP.plate, metal(t), 6));
            in.add(new ItemStack(Items.field_151156_bN, 2 + (t - 6) * 2));
            in.add(stack(IL.Emitter_LuV, 4 + (t - 6) * 4));
            in.add(stack(CIRCUITS[6], 4 + (t - 6) * 4));
            for (int n = 0, wires = t <= 7 ? 4 : 6; n < wires; n++) in.add(RecipeMap.gt(OP.wireFine, metal(t), 64));
            // The cable total is split into pieces no larger than the stack limit, and each piece
            // takes its own input slot.
            ItemStack cables = RecipeMap.gt(OP.wireGt04, MT.Os, 8 + (t - 6) * 4);
            if (!valid(cables)) return null;
            while (cables.field_77994_a > 0) in.add(cables.func_77979_a(Math.min(cables.field_77994_a, cables.func_77976_d())));
        }
        ItemStack selector = IL.Circuit_Selector.hasBeenSet() ? IL.Circuit_Selector.getWithMeta(0, 23) : null;
        if (!valid(out) || !valid(selector)) return null;
        // An oversized stack, such as high-tier emitters above the stack limit, cancels the whole
        // tier instead of being clamped.
        for (ItemStack s : in) if (!valid(s) || s.field_77994_a > s.func_77976_d()) return null;
        // Only line-assembler tiers use molten tin: 576 at t = 6, rising to 6336 at t = 16.
        FluidStack[] fluids = t <= 5 ? null : new FluidStack[] {RecipeMap.fluid(MT.Sn.mLiquid, 576 * (t - 5))};
        if (fluids != null && fluids[0] == null) return null;
        ItemStack[] inputs;
        if (t <= 5) {
            // Uses a fixed nine-slot layout with the selector in slot 8. Tiers 0 and 1 fill slots
            // 0 to 2, later tiers fill 0 to 3, and the rest stay null.
            inputs = new ItemStack[9]; for (int i = 0; i < in.size(); i++) inputs[i] = in.get(i); inputs[8] = selector;
        } else {
            // The tier is dropped when there are more than 16 inputs, counting the selector and
            // every cable stack.
            in.add(selector); if (in.size() > 16) return null; inputs = in.toArray(new ItemStack[0]);
        }
        // Tier 0 runs at machine tier 1 with a fixed 8 EU/t, and other tiers draw fifteen
        // sixteenths of their tier voltage. Duration is 200 + 100·t ticks, so 800 at t = 6.
        int tier = Math.max(1, t);
        long eut = t == 0 ? 8 : MachineTierSystem.voltage(tier) * 15L / 16L;
        return new MachineRecipe(inputs, new ItemStack[] {out}, fluids, null, 200 + 100 * t, eut, tier);
    }

    public static void register() {
        for (int t = 0; t < NAMES.length; t++) {
            if (installed[t]) continue;
            MachineRecipe recipe = build(t);
            if (recipe == null) { org.apache.logging.log4j.LogManager.getLogger("HTGT6-Fields").warn("Missing ingredient for field generator {}; original recipes retained", NAMES[t]); continue; }
            replace(recipe, t); installed[t] = true;
        }
    }

    /**
     * Old recipes for the output are removed before the new one is added, so the new recipe never
     * matches its own removal.
     */
    static void replace(MachineRecipe recipe, int t) {
        ItemStack out = recipe.outputs[0];
        for (Iterator<?> it = CraftingManager.func_77594_a().func_77592_b().iterator(); it.hasNext();) if (same(out, ((IRecipe) it.next()).func_77571_b())) it.remove();
        remove(AssemblerRecipeHandler.INSTANCE.getRecipeList(), out);
        remove(LineAssemblerRecipeHandler.INSTANCE.getRecipeList(), out);
        if (t <= 5) AssemblerRecipeHandler.INSTANCE.addRecipe(recipe); else LineAssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
        // Tiers 0 and 1 also get a workbench recipe with windings on the corners, circuits on the
        // edges and the vanilla item in the centre. The winding and circuit keys are copied and
        // cut to one item.
        if (t <= 1) CraftingManager.func_77594_a().func_77592_b().add(new ShapedOreRecipe(out.func_77946_l(), "WCW", "CGC", "WCW", 'W', recipe.inputs[2].func_77946_l().func_77979_a(1), 'C', recipe.inputs[1].func_77946_l().func_77979_a(1), 'G', recipe.inputs[0].func_77946_l()));
        clearRecycling(out);
        // The refund counts only the precious-metal wiring: four windings for tiers up to 5, or 8
        // + 4·(t - 6) osmium cables above that, which gives 16 at t = 8.
        long refund = t <= 5 ? winding(t).mAmount * 4L : OP.wireGt04.mAmount * (8L + (t - 6) * 4);
        OreDictManager.INSTANCE.setItemData(out, new OreDictItemData(t <= 3 ? MT.Pt : MT.Os, refund, new OreDictMaterialStack[0]));
        org.apache.logging.log4j.LogManager.getLogger("HTGT6-Fields").info("Registered {} field generator: machine tier {}, {} EU/t", NAMES[t], recipe.minTier, recipe.euPerTick);
    }

    private static void remove(List<MachineRecipe> recipes, ItemStack out) {
        for (Iterator<MachineRecipe> it = recipes.iterator(); it.hasNext();) {
            MachineRecipe r = it.next();
            for (ItemStack o : r.outputs) if (same(out, o)) { it.remove(); break; }
        }
    }
    /**
     * True only when b is non-null and matches a in item, damage and tag data. a must be non-null.
     */
    private static boolean same(ItemStack a, ItemStack b) { return b != null && a.func_77969_a(b) && ItemStack.func_77970_a(a, b); }
    private static boolean valid(ItemStack s) { return s != null && s.func_77973_b() != null; }
    private static ItemStack stack(IL il, int amount) { return il.hasBeenSet() ? il.get(amount) : null; }
    /**
     * Removes only recipes that take exactly the generator and no fluid, then reinitializes each
     * map so its lookup reflects the removals.
     */
    private static void clearRecycling(ItemStack out) {
        for (Recipe.RecipeMap map : new Recipe.RecipeMap[] {RM.Shredder, RM.Crusher, RM.Smelter, RM.Mortar}) {
            for (Iterator<Recipe> it = map.mRecipeList.iterator(); it.hasNext();) {
                Recipe r = it.next();
                if (r.mInputs.length == 1 && same(out, r.mInputs[0]) && r.mFluidInputs.length == 0) it.remove();
            }
            map.reInit();
        }
    }
}
