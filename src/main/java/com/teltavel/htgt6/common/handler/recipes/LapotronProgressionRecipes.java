/*
 * Rebalances the IC2 energy and lapotron crystals and the HV and EV storage blocks around new
 * lapatron intermediates. register first gathers the items the new chain makes and removes
 * existing manufacturing and IC2 compressor recipes whose outputs match that set. Only then does
 * it add the mixer, autoclave, electronic factory and shaped crafting recipes, so the purge does
 * not remove the new ones. registerStorage builds the three-step storage chain for one voltage
 * tier.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.block.greg.technological.hulls.blockHullDatabase;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.misscellouse;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.util.ST;

import ic2.api.recipe.Recipes;

import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class LapotronProgressionRecipes {
    private LapotronProgressionRecipes() {}

    public static void register() {
        ItemStack ec = IL.IC2_EnergyCrystal.get(1);
        ItemStack lsc = IL.IC2_LapotronCrystal.get(1);
        ItemStack dust = new ItemStack(misscellouse.itemDustLapatron);
        ItemStack raw = new ItemStack(misscellouse.itemRawLapatron);
        ItemStack smallHV = RecipeMap.mte(10083, 1);
        ItemStack largeHV = RecipeMap.mte(10093, 1);
        ItemStack smallEV = RecipeMap.mte(10084, 1);
        ItemStack largeEV = RecipeMap.mte(10094, 1);
        Block electricBlock = GameRegistry.findBlock("IC2", "blockElectric");
        ItemStack mfe = new ItemStack(electricBlock, 1, 1);
        ItemStack mfsu = new ItemStack(electricBlock, 1, 2);

        // Crystals are matched by item alone, so any charge or damage counts, while the dust, the
        // raw item and the storage blocks use func_77969_a against the exact stacks built above.
        Predicate<ItemStack> replaced = s -> s != null && (
            s.func_77973_b() == ec.func_77973_b() || s.func_77973_b() == lsc.func_77973_b()
                || s.func_77969_a(dust) || s.func_77969_a(raw)
                || s.func_77969_a(smallHV) || s.func_77969_a(largeHV) || s.func_77969_a(mfe)
                || s.func_77969_a(smallEV) || s.func_77969_a(largeEV) || s.func_77969_a(mfsu));
        RecipeMap.removeManufacturingRecipesProducing(replaced);
        // A compressor entry is dropped when any of its output items matches the predicate.
        Recipes.compressor.getRecipes().entrySet()
            .removeIf(e -> e.getValue().items.stream().anyMatch(replaced));

        // Nine energium dust and six lapis dust with circuit tag 2 yield 15 of the new dust, which
        // the second autoclave consumes 27 at a time.
        RM.Mixer.addRecipeX(false, 480, 600, new ItemStack[]{
            IL.IC2_Energium_Dust.get(9), OP.dust.mat(MT.Lapis, 6), ST.tag(2)
        }, new ItemStack[]{new ItemStack(dust.func_77973_b(), 15)});
        RM.Autoclave.addRecipe1(true, 480, 3000, IL.IC2_Energium_Dust.get(9),
            RecipeMap.molten(MT.EnergeticAlloy, 144), CS.NF, new ItemStack[]{ec});
        RM.Autoclave.addRecipe1(true, 1_920, 1_600, new ItemStack(dust.func_77973_b(), 27),
            RecipeMap.molten(MT.VibrantAlloy, 576), CS.NF, new ItemStack[]{raw});

        // The lapotron crystal is made from the raw item, 256 LPIC items and circuit(4), at 480
        // for 1600 ticks on tier 4.
        ItemStack[] programmingInputs = new ItemStack[]{raw, new ItemStack(CP2.itemLPIC, 256),
            HVCircuitRecipes.circuit(4)};
        ElectronicFactoryRecipeHandler.addRecipe(programmingInputs, null, new ItemStack[]{lsc},
            null, 1_600, 480, 4);

        ItemStack evCircuit = new ItemStack(GameRegistry.findItem("gregtech", "gt.multiitem.technological"), 1, 30304);
        // The HV tier pairs the energy crystal with mfe at metadata 1, and the EV tier pairs the
        // lapotron crystal with mfsu at metadata 2; wild lets a crystal with any damage value fill
        // the slot.
        registerStorage(smallHV, largeHV, mfe, blockHullDatabase.hullHV, HVCircuitRecipes.circuit(1),
            RecipeMap.mte(28603, 1), RecipeMap.mte(28615, 1), RecipeMap.mte(28616, 1),
            IL.IC2_EnergyCrystal.wild(1));
        registerStorage(smallEV, largeEV, mfsu, blockHullDatabase.HullEV, evCircuit,
            RecipeMap.mte(28903, 1), RecipeMap.mte(28915, 1), RecipeMap.mte(28916, 1),
            IL.IC2_LapotronCrystal.wild(1));
    }

    /**
     * Only the large box feeds the next step, as the centre of the crystal box recipe; the small
     * box feeds nothing here. Pattern letters are rebound in each recipe, so T is the circuit in
     * the large box and the bottom part in the crystal box.
     */
    private static void registerStorage(ItemStack smallBox, ItemStack largeBox, ItemStack crystalBox,
            Block hull, ItemStack circuit, ItemStack top, ItemStack middle,
            ItemStack bottom, ItemStack crystal) {
        GameRegistry.addRecipe(new ShapedOreRecipe(smallBox, "WCW", "WHW",
            'W', top, 'C', Blocks.field_150486_ae, 'H', hull));
        GameRegistry.addRecipe(new ShapedOreRecipe(largeBox, "CWC", "CBC", "THT",
            'C', bottom, 'W', middle, 'B', Blocks.field_150486_ae, 'T', circuit, 'H', hull));
        GameRegistry.addRecipe(new ShapedOreRecipe(crystalBox, "LCL", "TBT", "LTL",
            'L', crystal, 'C', circuit, 'T', bottom, 'B', largeBox));
    }
}
