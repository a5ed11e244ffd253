/*
 * Gates Tinkers' Construct aluminium behind GT6's Al2O3 ingot and adds raw-metal melting. register
 * resolves a single Al2O3 ingot and passes it to apply, which converts or removes aluminium casts,
 * melts Al2O3 ingots into molten aluminium, melts raw copper, iron and gold pieces and blocks, and
 * logs a summary. Armor recycling is registered afterwards. INGOT_MB and the raw constants set the
 * fluid amounts used.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import gregapi.data.MT;
import gregapi.data.OP;

import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

import tconstruct.library.TConstructRegistry;
import tconstruct.library.crafting.CastingRecipe;
import tconstruct.library.crafting.Smeltery;
import tconstruct.smeltery.TinkerSmeltery;

public final class TConstructSmelteryRecipes {

    public static final int NUGGET_MB  = 16;
    public static final int INGOT_MB   = 144;
    /**
     * Amounts per raw piece; each raw block melts to nine times its piece amount, e.g. 48 mB of
     * copper gives 432 mB per block.
     */
    public static final int COPPER_RAW_MB = 48;
    public static final int IRON_RAW_MB   = 288;
    public static final int GOLD_RAW_MB   = 288;

    private TConstructSmelteryRecipes() {}

    public static void register() {
        ItemStack oxide = OP.ingot.mat(MT.Al2O3, 1);
        // Falls back to the first usable ore dictionary entry under the GT6 ingot prefix plus
        // Al2O3, copied and cut to a single item.
        if (oxide == null || oxide.func_77973_b() == null) {
            for (ItemStack stack : OreDictionary.getOres(OP.ingot.mNameInternal + MT.Al2O3.mNameInternal)) {
                if (stack != null && stack.func_77973_b() != null) {
                    oxide = stack.func_77946_l();
                    oxide.field_77994_a = 1;
                    break;
                }
            }
        }
        // Without any Al2O3 ingot these recipes cannot be set up, so loading stops here.
        if (oxide == null || oxide.func_77973_b() == null)
            throw new IllegalStateException("TC progression requires the GT6 Al2O3 ingot");
        apply(oxide);
        TConstructArmorRecycling.register();
    }

    static void apply(ItemStack oxide) {
        // All four fluids must be registered; a missing one throws instead of registering recipes
        // with a null fluid.
        Fluid aluminium = require(TinkerSmeltery.moltenAluminumFluid, "aluminium");
        Fluid copper    = require(TinkerSmeltery.moltenCopperFluid,   "copper");
        Fluid iron      = require(TinkerSmeltery.moltenIronFluid,     "iron");
        Fluid gold      = require(TinkerSmeltery.moltenGoldFluid,     "gold");

        // Counts casts converted or removed across table and basin; the total is used only in the
        // log line.
        int casts = replaceAluminium(TConstructRegistry.getTableCasting().getCastingRecipes(), aluminium, oxide)
                  + replaceAluminium(TConstructRegistry.getBasinCasting().getCastingRecipes(),  aluminium, oxide);

        // ── Aluminium: Al2O3 ingot at 660 ──────
        melt(oxide, Blocks.field_150339_S, 660, aluminium, INGOT_MB);
        // Every Al2O3 ingot in the ore dictionary also melts to 144 mB; the resolved oxide itself
        // may appear here again.
        for (ItemStack variant : OreDictionary.getOres(OP.ingot.mNameInternal + MT.Al2O3.mNameInternal)) {
            if (variant == null || variant.func_77973_b() == null) continue;
            melt(variant, Blocks.field_150339_S, 660, aluminium, INGOT_MB);
        }

        // ── Raw ores (48 / 288 / 288 mB respectively) ───────────────────────
        // Backport120 raw blocks melt to 9× the raw-piece fluid.
        raw(new ItemStack(Backport120Content.rawCopper),
            new ItemStack(Backport120Content.rawCopperBlock),
            Backport120Content.rawCopperBlock, 500, copper, COPPER_RAW_MB);
        raw(new ItemStack(Backport120Content.rawIron),
            new ItemStack(Backport120Content.rawIronBlock),
            Backport120Content.rawIronBlock, 600, iron, IRON_RAW_MB);
        raw(new ItemStack(Backport120Content.rawGold),
            new ItemStack(Backport120Content.rawGoldBlock),
            Backport120Content.rawGoldBlock, 400, gold, GOLD_RAW_MB);

        System.out.println("[HTGT6] TC smeltery: " + casts
            + " aluminium casts gated through Al2O3; raw Cu/Fe/Au="
            + COPPER_RAW_MB + "/" + IRON_RAW_MB + "/" + GOLD_RAW_MB
            + " mB, raw blocks=9x");
    }

    private static Fluid require(Fluid fluid, String name) {
        if (fluid == null) throw new IllegalStateException("TC molten " + name + " is not registered");
        return fluid;
    }

    /** Strip the pure-metal aluminium outputs from casting recipes and substitute Al2O3 ingots. */
    private static int replaceAluminium(List<CastingRecipe> recipes, Fluid aluminium, ItemStack oxide) {
        int changed = 0;
        // An explicit Iterator lets it.remove() drop recipes during the loop without a
        // ConcurrentModificationException.
        for (java.util.Iterator<CastingRecipe> it = recipes.iterator(); it.hasNext(); ) {
            CastingRecipe recipe = it.next();
            if (recipe.castingMetal == null) continue;
            Fluid castingFluid = recipe.castingMetal.getFluid();
            // Matches both Tinkers' molten aluminium and GT6's aluminium liquid.
            if (castingFluid != aluminium && (MT.Al.mLiquid == null || castingFluid != MT.Al.mLiquid.getFluid())) continue;
            FluidStack contained = FluidContainerRegistry.getFluidForFilledItem(recipe.output);
            // A cast that fills a container with the same fluid is left alone.
            if (contained != null && contained.getFluid() == castingFluid) continue;
            int amount = recipe.castingMetal.amount;
            // A positive whole number of ingots that fits in one oxide stack is converted, e.g.
            // 144 mB gives 1 oxide and 1296 mB gives 9. Any other amount, such as a 16 mB nugget
            // cast, is removed. Both branches add to the count.
            if (amount > 0 && amount % INGOT_MB == 0 && amount / INGOT_MB <= oxide.func_77976_d()) {
                int count = amount / INGOT_MB;
                // Recipes already converted are skipped and not counted, so running this again
                // reports only new changes.
                if (recipe.output != null && recipe.output.func_77969_a(oxide) && recipe.output.field_77994_a == count)
                    continue;
                recipe.output = oxide.func_77946_l();
                recipe.output.field_77994_a = count;
                ++changed;
            } else {
                it.remove();
                ++changed;
            }
        }
        return changed;
    }

    /**
     * The block melts to nine times the piece amount at the same temperature, e.g. 288 mB of iron
     * per piece gives 2592 mB per block.
     */
    private static void raw(ItemStack piece, ItemStack block, Block render, int temperature, Fluid fluid, int amount) {
        melt(piece, render, temperature, fluid, amount);
        melt(block, render, temperature, fluid, amount * 9);
    }

    private static void melt(ItemStack input, Block render, int temperature, Fluid fluid, int amount) {
        // The entry is registered for a single item, so it does not depend on the size of the
        // stack passed in, such as an ore dictionary entry.
        ItemStack single = input.func_77946_l();
        single.field_77994_a = 1;
        Smeltery.addMelting(single, render, 0, temperature, new FluidStack(fluid, amount));
    }
}
