/*
 * Registers a fixed chain of platinum-group chemistry recipes through GeneratedGTRecipeMaps.add,
 * guarded so a second call does nothing. register() adds the dissolution recipes first and then
 * each later stage. The solids from dissolution feed the alkaline residue step, and its product
 * feeds fraction separation, whose outputs feed the iridium, osmium, rhodium and ruthenium
 * reductions. add() supplies the shared settings and stops registration with an exception when a
 * recipe cannot be added.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.integratedgt.GeneratedGTRecipeMaps;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;

public final class PlatinumGroupChemistryRecipes {
    /**
     * Set only after every add succeeds, so a call that threw leaves it false.
     */
    private static boolean registered;
    private static final String[] NONE = new String[0];

    private PlatinumGroupChemistryRecipes() {}

    public static void register() {
        if (registered) {
            return;
        }
        // Each of the six dust inputs gets its own recipe with the same fluids and outputs.
        for (String input : array(
                "<gregtech:gt.meta.dust:8103>*7",
                "<gregtech:gt.meta.dustSmall:8103>*28",
                "<gregtech:gt.meta.dustTiny:8103>*63",
                "<gregtech:gt.meta.dust:16053>*7",
                "<gregtech:gt.meta.dustSmall:16053>*28",
                "<gregtech:gt.meta.dustTiny:16053>*63")) {
            // The input string is part of the name, which keeps the six recipe names, and any
            // failure message, distinct.
            add("sludge dissolution " + input, "heatmixer", 900, array(input),
                    array("<liquid:aquaregia>*5000"), array("<liquid:platiunum_sollution>*5000"),
                    array("<gregtech:gt.meta.dust:16043>*2", "<gregtech:gt.meta.dust:16044>*2"));
        }
        add("alkaline residue", "heatmixer", 1200, array("<gregtech:gt.meta.dust:16043>*4", "<gregtech:gt.meta.dust:8015>*3"), array("<liquid:water>*1000"), NONE, array("<gregtech:gt.meta.dust:16050>*4"));
        add("potassium disulfate solution", "heatmixer", 600, array("<gregtech:gt.meta.dust:8233>*13"), array("<liquid:water>*1000"),
                array("<liquid:potassium_disuplhate>*1000"), NONE);
        add("PGM fraction separation", "centrifuge", 2400, array("<gregtech:gt.meta.dust:16050>*4"), array("<liquid:potassium_disuplhate>*1000"),
                array("<liquid:ruthenium_salt>*1000"), array("<gregtech:gt.meta.dust:16047>*6", "<gregtech:gt.meta.dust:16048>*2"));
        add("iridium osmium separation", "heatmixer", 1800, array("<gregtech:gt.meta.dust:16048>*2"), array("<liquid:hydrochloricacid>*4000", "<liquid:water>*2000"),
                array("<liquid:acidic_osmium_sollution>*1000"), array("<gregtech:gt.meta.dust:16049>*3"));
        add("iridium reduction", "heatmixer", 2400, array("<gregtech:gt.meta.dust:16049>*9", "<gregtech:gt.meta.dust:130>*4"), NONE, NONE, array("<gregtech:gt.meta.dust:770>*3", "<gregtech:gt.meta.dust:8008>*10"));
        add("osmium reduction", "heatmixer", 2400, NONE, array("<liquid:acidic_osmium_sollution>*1000", "<liquid:hydrogen>*2000"),
                array("<liquid:hydrochloricacid>*2000"), array("<gregtech:gt.meta.dust:760>*1"));
        add("rhodium reduction", "heatmixer", 1800, array("<gregtech:gt.meta.dust:16047>*6", "<gregtech:gt.meta.dust:110>*2"), NONE, NONE, array("<gregtech:gt.meta.dust:450>*1", "<gregtech:gt.meta.dust:8270>*7"));
        add("ruthenium reduction", "heatmixer", 1800, array("<gregtech:gt.meta.dust:110>*2"), array("<liquid:ruthenium_salt>*1000"), NONE, array("<gregtech:gt.meta.dust:440>*1", "<gregtech:gt.meta.dust:8204>*4"));
        // Reached only when no add threw.
        registered = true;
    }

    /**
     * Varargs helper that returns the argument array itself, used to write the recipe lists
     * inline.
     */
    private static String[] array(String... values) { return values; }

    /**
     * Item outputs get chances but fluid outputs do not. The map argument is a short key that gets
     * the "gt.recipe." prefix.
     */
    private static void add(String name, String map, long ticks, String[] inputs, String[] fluidsIn, String[] fluidsOut, String[] outputs) {
        // One chance per item output, each set to 10000. With an empty outputs array this is an
        // empty chance array.
        long[] chances = new long[outputs.length];
        Arrays.fill(chances, 10000);
        // A false return throws IllegalStateException naming the recipe, which aborts register()
        // before the guard flag is set.
        if (!GeneratedGTRecipeMaps.add("HV PGM chemistry: " + name, "gt.recipe." + map,
                false, 480, ticks, chances, inputs, fluidsIn, fluidsOut, outputs,
                GeneratedRecipeSettings.DEFAULT, LogManager.getLogger("HTGT6-PGMChemistry")))
            throw new IllegalStateException("Missing HV PGM chemistry recipe: " + name);
    }
}
