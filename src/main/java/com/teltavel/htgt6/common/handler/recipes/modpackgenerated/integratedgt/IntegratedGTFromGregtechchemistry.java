/*
 * Passes a fixed list of machine recipes to GeneratedGTRecipeMaps.add, one call per recipe, each
 * tagged with a source label and a recipe map name. Each call passes four string arrays in the
 * same order: item inputs, fluid inputs, fluid outputs and item outputs. Entries are tokens such
 * as "<mod:name:meta>*count", and "null" or an empty array marks an unused slot. Several recipes
 * form chains, with a fluid output from one becoming a fluid input to a later one. For example,
 * the solution made at :36 is consumed at :39.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.integratedgt;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;

import org.apache.logging.log4j.Logger;

/**
 * Integrated GT6 recipes declared by GregTechChemistry.zs
 */
public final class IntegratedGTFromGregtechchemistry {

    /**
     * Only the static register method is meant to be used.
     */
    private IntegratedGTFromGregtechchemistry() {
    }

    /**
     * The calls are separate statements, and none of their results is checked, so every later call
     * runs whatever happened to earlier ones unless one throws. The long array is not always one
     * value per item output. At :85 five values sit alongside five dust outputs, but at :42 a
     * single value comes with two outputs. Integrated circuit tokens carry a count of "*0".
     */
    public static void register(GeneratedRecipeSettings settings, Logger logger) {
        // gt.recipe.crystallisationcrucible#GregTechChemistry.zs:9
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:9", "gt.recipe.crystallisationcrucible", false,
            26L, 72000L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:140>*16"},
            new String[]{"<liquid:argon>*5000", "<liquid:soularium.molten>*1296"},
            new String[]{"null"}, new String[]{"<HTGT6:itemMonocrystall1>*1"}, settings, logger);

        // gt.recipe.bath#GregTechChemistry.zs:13
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:13", "gt.recipe.bath", false,
            0L, 128L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:160>*1"},
            new String[]{"<liquid:latex>*144"},
            new String[]{"<liquid:molten.rubber>*144"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.bath#GregTechChemistry.zs:15
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:15", "gt.recipe.bath", false,
            0L, 512L, new long[]{10000L},
            new String[]{"<gregtech:gt.multitileentity:28350>"},
            new String[]{"<liquid:molten.rubber>*144"},
            new String[]{"null"}, new String[]{"<gregtech:gt.multitileentity:28366>*1"}, settings, logger);

        // gt.recipe.injector#GregTechChemistry.zs:19
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:19", "gt.recipe.injector", false,
            8L, 420L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:8010>*1"},
            new String[]{"<liquid:lava>*5"},
            new String[]{"<liquid:molten.aluminiumfluoride>*144"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:24
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:24", "gt.recipe.heatmixer", false,
            32L, 420L, new long[]{10000L},
            new String[]{"null"},
            new String[]{"<liquid:vinylchloride>*250", "<liquid:oxygen>*1000"},
            new String[]{"<liquid:polyvinylchloride>*312"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.coagulator#GregTechChemistry.zs:25
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:25", "gt.recipe.coagulator", false,
            0L, 40L, new long[]{10000L},
            new String[]{"null"},
            new String[]{"<liquid:polyvinylchloride>*144"},
            new String[]{"null"},
            new String[]{"<gregtech:gt.meta.dust:15402>*1"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:29
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:29", "gt.recipe.heatmixer", false,
            32L, 420L, new long[]{10000L},
            new String[]{"<gregapi:gt.integrated_circuit:12>*0"},
            new String[]{"<liquid:ethylene>*250", "<liquid:oxygen>*1000"},
            new String[]{"<liquid:plastic>*312"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.coagulator#GregTechChemistry.zs:30
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:30", "gt.recipe.coagulator", false,
            0L, 40L, new long[]{10000L},
            new String[]{"null"},
            new String[]{"<liquid:plastic>*144"},
            new String[]{"null"},
            new String[]{"<gregtech:gt.meta.dust:16009>*1"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:36
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:36", "gt.recipe.heatmixer", false,
            90L, 420L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:9116>*32"},
            new String[]{"<liquid:chloroplatinicacid>*1000"},
            new String[]{"<liquid:platiunum_sollution>*5000"},
            new String[]{"<gregtech:gt.meta.dust:16052>*3"}, settings, logger);

        // gt.recipe.electrolyzer#GregTechChemistry.zs:39
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:39", "gt.recipe.electrolyzer", false,
            65L, 4200L, new long[]{10000L},
            new String[]{"<gregapi:gt.integrated_circuit:22>*0"},
            new String[]{"<liquid:platiunum_sollution>*10000"},
            new String[]{"<liquid:nitrogendioxide>*3000", "<liquid:oxygen>*5000"},
            new String[]{"<gregtech:gt.meta.dust:16045>*1"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:42
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:42", "gt.recipe.heatmixer", false,
            72L, 1500L, new long[]{10000L},
            new String[]{"<gregapi:gt.integrated_circuit:22>*0", "<gregtech:gt.meta.dust:16045>*4", "<gregtech:gt.meta.dust:200>*1"},
            new String[0],
            new String[0],
            new String[]{"<gregtech:gt.meta.dust:8028>*3", "<gregtech:gt.meta.dust:780>*1"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:52
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:52", "gt.recipe.heatmixer", false,
            90L, 900L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.crushedCentrifugedTiny:8103>*63"},
            new String[]{"<liquid:aquaregia>*5000"},
            new String[]{"<liquid:platiunum_sollution>*5000"},
            new String[]{"<gregtech:gt.meta.dust:16043>*2", "<gregtech:gt.meta.dust:16044>*2"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:55
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:55", "gt.recipe.heatmixer", false,
            400L, 1500L, new long[]{10000L},
            new String[]{"<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:hydrogen>*3000", "<liquid:nitrogen>*1000"},
            new String[]{"<liquid:ammonia>*1000"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:58
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:58", "gt.recipe.heatmixer", false,
            410L, 2100L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:16044>*9", "<gregapi:gt.integrated_circuit:9>*0"},
            new String[]{"<liquid:ammonia>*10000"},
            new String[]{"<liquid:palladium_sollution>*10000"},
            new String[]{"<gregtech:gt.meta.dust:16051>*1", "<gregtech:gt.meta.dust:16052>*5"}, settings, logger);

        // gt.recipe.drying#GregTechChemistry.zs:61
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:61", "gt.recipe.drying", false,
            410L, 1400L, new long[]{10000L},
            new String[]{"null"},
            new String[]{"<liquid:palladium_sollution>*6000"},
            new String[]{"<liquid:hydrogen>*1296"},
            new String[]{"<gregtech:gt.meta.dust:16046>*1"}, settings, logger);

        // gt.recipe.electrolyzer#GregTechChemistry.zs:64
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:64", "gt.recipe.electrolyzer", false,
            410L, 1400L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:16046>*4", "<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:water>*4000"},
            new String[]{"<liquid:hydrogen>*20000", "<liquid:nitrogen>*4000", "<liquid:oxygen>*4000"},
            new String[]{"<gregtech:gt.meta.dust:460>*1"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:67
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:67", "gt.recipe.heatmixer", false,
            410L, 1400L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.dust:16051>*10"},
            new String[]{"<liquid:hydrogenfluoride>*4000"},
            new String[]{"<liquid:trinium_fluiride>*4000"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.centrifuge#GregTechChemistry.zs:69
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:69", "gt.recipe.centrifuge", false,
            410L, 1800L, new long[]{4300L, 8200L},
            new String[]{"<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:trinium_fluiride>*1000"},
            new String[]{"<liquid:fluorine>*500", "<liquid:hydrogen>*500"},
            new String[]{"<gregtech:gt.meta.dust:1260>*1", "<gregtech:gt.meta.dust:16052>*2"}, settings, logger);

        // gt.recipe.heatmixer#GregTechChemistry.zs:74
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:74", "gt.recipe.heatmixer", false,
            256L, 1800L, new long[]{10000L},
            new String[]{"<gregtech:gt.meta.crushed:9105>*32", "<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:hydrochloricacid>*5000"},
            new String[]{"<liquid:bauxidesollution>*5000"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.drying#GregTechChemistry.zs:77
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:77", "gt.recipe.drying", false,
            129L, 800L, new long[]{10000L},
            new String[]{"<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:bauxidesollution>*1000"},
            new String[]{"<liquid:heatedbauxidesollution>*1000"},
            new String[]{"null"}, settings, logger);

        // gt.recipe.centrifuge#GregTechChemistry.zs:80
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:80", "gt.recipe.centrifuge", false,
            288L, 1750L, new long[]{10000L, 2200L},
            new String[]{"<gregapi:gt.integrated_circuit:1>*0"},
            new String[]{"<liquid:heatedbauxidesollution>*1000"},
            new String[]{"<liquid:hydrochloricacid>*200"},
            new String[]{"<HTGT6:dustHeavyBauxideSludge>*1", "<gregtech:gt.meta.dust:16052>*1"}, settings, logger);

        // gt.recipe.electrolyzer#GregTechChemistry.zs:82
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:82", "gt.recipe.electrolyzer", false,
            288L, 1750L, new long[]{8600L, 8100L},
            new String[]{"<gregapi:gt.integrated_circuit:1>*0", "<HTGT6:dustHeavyBauxideSludge>*2"},
            new String[0],
            new String[0],
            new String[]{"<HTGT6:BauxideSludge>*1", "<HTGT6:TitaniumMettalicSludge>*1"}, settings, logger);

        // gt.recipe.centrifuge#GregTechChemistry.zs:85
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:85", "gt.recipe.centrifuge", false,
            288L, 1750L, new long[]{10000L, 8900L, 8100L, 2800L, 1100L},
            new String[]{"<HTGT6:BauxideSludge>*4"},
            new String[0],
            new String[0],
            new String[]{"<gregtech:gt.meta.dust:8008>*1", "<gregtech:gt.meta.dust:9192>*1", "<gregtech:gt.meta.dust:9104>*1", "<gregtech:gt.meta.dust:310>*1", "<gregtech:gt.meta.dust:410>*1"}, settings, logger);

        // gt.recipe.magneticseparator#GregTechChemistry.zs:88
        GeneratedGTRecipeMaps.add("GregTechChemistry.zs:88", "gt.recipe.magneticseparator", false,
            288L, 400L, new long[]{10000L, 210L, 180L},
            new String[]{"<HTGT6:TitaniumMettalicSludge>*1"},
            new String[0],
            new String[0],
            new String[]{"<gregtech:gt.meta.dust:9120>*1", "<gregtech:gt.meta.nugget:400>*1", "<gregtech:gt.meta.nugget:600>*1"}, settings, logger);
    }
}
