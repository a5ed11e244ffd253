/*
 * Registers eleven intermediate materials with fixed ids, each with a dull texture set, an RGB
 * colour, a formula tooltip and an explicit on or off for item generation under every prefix.
 * register() is synchronized and guarded by the registered flag, which is set only after every
 * add() has returned. refining() lets other code single out four of these ids.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.render.TextureSet;

/** Registers the intermediate platinum-group processing materials. */
public final class PlatinumGroupMaterials {
    private static boolean registered;

    private PlatinumGroupMaterials() {}

    public static synchronized void register() {
        if (registered) return;
        add(16043, "LeachedPlatinumGroupResidue", "Выщелоченный осадок платиновой группы", "??OsIr??Rh??Ru??", 0x4F4F4F, false);
        add(16044, "PalladiumMetallicPowder", "Палладиевый металлический порошок", "??Pd??Ke??NiCu??S??...", 0x708090, true);
        add(16045, "PlatinumChloride", "Хлорид платины", "PtCl2", 0xDCDCDC, false);
        add(16046, "ReprecipitatedPalladium", "Переосаждённый палладий", "PdNH3", 0xE6E6FA, false);
        add(16047, "RhodiumSulfate", "Сульфат родия", "RhSO4", 0xBC8F8F, false);
        add(16048, "OsmiumIridiumResidue", "Осмий-иридиевая смесь", "OsIr", 0x778899, false);
        add(16049, "IridiumOxide", "Оксид иридия", "IrO2", 0x2F4F4F, false);
        add(16050, "PGMAlkalineResidue", "Щелочной осадок платиновой группы", "??OsIr??Rh??Ru??KOH", 0x67634F, false);
        add(16051, "TriniumSlag", "Триниевый шлак", "??Ke??S??...", 0x4682B4, false);
        add(16052, "MetallicSludge", "Металлический шлак", "??Ni??Cu??S??", 0xB8860B, false);
        add(16053, "PlatinumMetallicPowder", "Платиновый металлический порошок", "??Pt??...", 0xD8D2AC, true);
        registered = true;
    }

    /**
     * Throws before creating anything when either the id slot or the internal name is taken. The
     * packed colour is split into bytes, so 0x708090 gives red 112, green 128, blue 144, with
     * alpha 255.
     */
    private static void add(int id, String internal, String local, String formula, int rgb, boolean dust) {
        if (OreDictMaterial.MATERIAL_ARRAY[id] != null || OreDictMaterial.MATERIAL_MAP.containsKey(internal)) throw new IllegalStateException("Occupied PGM material identity: " + id + "/" + internal);
        OreDictMaterial material = OreDictMaterial.createMaterial(id, internal, local)
                .setOriginalMod("HTGT6", "Hi-Tech GregTech 6")
                .setTextures(TextureSet.SET_DULL)
                .setRGBa((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, 255L)
                .tooltip(formula);
        // Only dusts are generated, plus ore prefixes when requested.
        for (OreDictPrefix prefix : OreDictPrefix.VALUES) {
            if (prefix == null) continue;
            // Dust, small dust and tiny dust are on for every material; the dust flag, passed as
            // true only for ids 16044 and 16053, also turns on prefixes tagged ORE, DUST_ORE or
            // ORE_PROCESSING_BASED.
            boolean enabled = prefix == OP.dust || prefix == OP.dustSmall || prefix == OP.dustTiny
                    || (dust && (prefix.contains(TD.Prefix.ORE) || prefix.contains(TD.Prefix.DUST_ORE) || prefix.contains(TD.Prefix.ORE_PROCESSING_BASED)));
            if (enabled) prefix.forceItemGeneration(material); else prefix.disableItemGeneration(material);
        }
    }

    public static boolean refining(OreDictMaterial material) {
        // True only for ids 16045, 16046, 16047 and 16049; null is false.
        return material != null && (material.mID == 16045 || material.mID == 16046 || material.mID == 16047 || material.mID == 16049);
    }
}
