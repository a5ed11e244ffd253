/*
 * Registers industrial centrifuge recipes once. Two mineral dust recipes are built directly from
 * GT6 materials, and three more are written as text tokens resolved through
 * GeneratedValueResolver. If a token fails to resolve, add drops only that recipe, with LOG handed
 * to the resolver. The dust recipes are passed to the handler as built.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedValueResolver;

import gregapi.data.MT;
import gregapi.data.OP;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class NativeIndustrialCentrifugeRecipes {

    private static final Logger LOG = LogManager.getLogger("HTGT6 Centrifuge");
    private static boolean registered;

    private NativeIndustrialCentrifugeRecipes() {}

    /**
     * Because the method is synchronized and the flag is set before any work, the body runs at
     * most once, even when called concurrently or when a later step throws.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;

        registerMineralDusts();

        // An empty token array resolves to an empty array, not null, so this fluid-only recipe
        // still registers. Two item outputs pair with two chances.
        add(1, new String[0], new String[] { "<liquid:trinium_fluiride>*1000" },
                new String[] { "<gregtech:gt.meta.dust:1260>*1", "<gregtech:gt.meta.dust:16052>*2" },
                new String[] { "<liquid:fluorine>*500", "<liquid:hydrogen>*500" },
                new int[] { 4300, 8200 }, 1800, 410, 3);
        add(1, new String[0], new String[] { "<liquid:heatedbauxidesollution>*1000" },
                new String[] { "<HTGT6:dustHeavyBauxideSludge>*1", "<gregtech:gt.meta.dust:16052>*1" },
                new String[] { "<liquid:hydrochloricacid>*200" },
                new int[] { 10000, 2200 }, 1750, 288, 3);
        // Five outputs pair with five chances. Selector -1 is passed through to the handler
        // unchanged.
        add(-1, new String[] { "<HTGT6:BauxideSludge>*4" }, new String[0],
                new String[] { "<gregtech:gt.meta.dust:8008>*1", "<gregtech:gt.meta.dust:9192>*1", "<gregtech:gt.meta.dust:9104>*1", "<gregtech:gt.meta.dust:310>*1", "<gregtech:gt.meta.dust:410>*1" },
                new String[0], new int[] { 10000, 8900, 8100, 2800, 1100 }, 1750, 288, 3);
    }

    /**
     * The amounts here are fixed and not resolved from tokens, so neither recipe can be skipped
     * the way add skips one.
     */
    private static void registerMineralDusts() {
        IndustrialCentrifugeRecipeHandler.addRecipe(
                new ItemStack[] { OP.dust.mat(GT6MaterialAutoGenerator.PHERITHIUM, 10L) },
                new FluidStack[0],
                new ItemStack[] { OP.dust.mat(MT.Pyrite, 1L), OP.dust.mat(MT.SiO2, 1L), OP.dust.mat(MT.OREMATS.Uraninite, 1L) },
                new FluidStack[] { MT.Water.liquid(4540536000L, false) },
                1120, 512, 3);
        IndustrialCentrifugeRecipeHandler.addRecipe(
                new ItemStack[] { OP.dust.mat(GT6MaterialAutoGenerator.VANITE, 15L) },
                new FluidStack[0],
                new ItemStack[] { OP.dust.mat(MT.VanadiumPentoxide, 4L), OP.dust.mat(MT.Pyrite, 6L), OP.dust.mat(MT.OREMATS.Bastnasite, 5L) },
                new FluidStack[0],
                1640, 2048, 4);
    }

    // Skips the recipe when any token fails to resolve.
    private static void add(int selector, String[] in, String[] fin, String[] out, String[] fout,
                            int[] chances, int ticks, int eut, int tier) {
        ItemStack[] inputs = items(in);
        ItemStack[] outputs = items(out);
        FluidStack[] fluidsIn = fluids(fin);
        FluidStack[] fluidsOut = fluids(fout);
        // One failed array drops the whole recipe, so nothing partial reaches the handler.
        if (inputs == null || outputs == null || fluidsIn == null || fluidsOut == null) return;
        IndustrialCentrifugeRecipeHandler.addRecipe(selector, inputs, fluidsIn, outputs, fluidsOut, chances, ticks, eut, tier);
    }

    /**
     * Returns null at the first unresolved token and leaves later tokens unresolved. An empty
     * token array returns an empty array.
     */
    private static ItemStack[] items(String[] tokens) {
        ItemStack[] result = new ItemStack[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            result[i] = GeneratedValueResolver.item(tokens[i], "Native centrifuge", GeneratedRecipeSettings.DEFAULT, LOG);
            if (result[i] == null) return null;
        }
        return result;
    }

    /**
     * Mirrors items for fluid tokens, returning null on the first one that does not resolve.
     */
    private static FluidStack[] fluids(String[] tokens) {
        FluidStack[] result = new FluidStack[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            result[i] = GeneratedValueResolver.fluid(tokens[i], "Native centrifuge", GeneratedRecipeSettings.DEFAULT, LOG);
            if (result[i] == null) return null;
        }
        return result;
    }
}
