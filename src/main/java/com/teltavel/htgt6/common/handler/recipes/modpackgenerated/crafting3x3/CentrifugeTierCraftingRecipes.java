/*
 * Registers one 3x3 crafting recipe per entry in TIERS, each replacing any recipes already making
 * that tier's output. Every tier uses the same layout, filled from its token strings. The number
 * that succeed is compared with the tier count, and a warning is logged on any shortfall.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.crafting3x3;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;

import org.apache.logging.log4j.Logger;

public final class CentrifugeTierCraftingRecipes {
    /**
     * Four entries, processed in array order; constructor arguments are name, output, motor,
     * circuit, cable and hull. Adding a tier needs only another entry here.
     */
    private static final TierRecipe[] TIERS = new TierRecipe[] {
        new TierRecipe("ULV/Bronze", "<gregtech:gt.multitileentity:20081>", "<gregtech:gt.multiitem.technological:12000>", "<IC2:itemPartCircuit>", "<gregtech:gt.multitileentity:28116>", "<HTGT6:ULVhull>"),
        new TierRecipe("LV/Steel", "<gregtech:gt.multitileentity:20082>", "<gregtech:gt.multiitem.technological:12001>", "<gregtech:gt.multiitem.technological:30301>", "<gregtech:gt.multitileentity:28366>", "<HTGT6:hullLV>"),
        new TierRecipe("MV/Titanium", "<gregtech:gt.multitileentity:20083>", "<gregtech:gt.multiitem.technological:12002>", "<gregtech:gt.multiitem.technological:30302>", "<gregtech:gt.multitileentity:28666>", "<HTGT6:hullMV>"),
        new TierRecipe("HV/TungstenSteel", "<gregtech:gt.multitileentity:20084>", "<gregtech:gt.multiitem.technological:12003>", "<IC2:itemPartCircuitAdv>", "<gregtech:gt.multitileentity:28616>", "<HTGT6:hullHV>")
    };

    private CentrifugeTierCraftingRecipes() {
    }

    /**
     * Motors sit in the four corners, circuits in the top and bottom middle, cables in the left
     * and right middle and the hull in the centre. A bad grid makes replaceTokens throw, which
     * stops the loop and skips later tiers.
     */
    public static void register(GeneratedRecipeSettings settings, Logger logger) {
        int registered = 0;
        for (TierRecipe tier : TIERS) {
            // This label reaches the resolver with " output" or a cell position such as "[1,1]"
            // appended, so log lines name the failing tier.
            String source = "HTGT6 centrifuge progression " + tier.name;
            // Existing recipes for the output are removed only once the new one is added, so a
            // tier whose references fail to resolve keeps its old recipes.
            // The "*1" suffix sets the output count to one.
            if (GeneratedCrafting3x3.replaceTokens(source, tier.output + "*1", new String[][]{
                {tier.motor, tier.circuit, tier.motor},
                {tier.cable, tier.hull, tier.cable},
                {tier.motor, tier.circuit, tier.motor}
            }, settings, logger)) {
                registered++;
            }
        }
        // Example: if one tier's output does not resolve, registered ends at 3 against a length of
        // 4, and this warns "3 of 4".
        if (registered != TIERS.length) {
            logger.warn("Only {} of {} centrifuge tier recipes were registered", registered, TIERS.length);
        }
    }

    private static final class TierRecipe {
        /**
         * Used only to build the source label, never as an item token.
         */
        final String name;
        final String output;
        final String motor;
        final String circuit;
        final String cable;
        final String hull;

        TierRecipe(String name, String output, String motor, String circuit, String cable, String hull) {
            this.name = name;
            this.output = output;
            this.motor = motor;
            this.circuit = circuit;
            this.cable = cable;
            this.hull = hull;
        }
    }
}
