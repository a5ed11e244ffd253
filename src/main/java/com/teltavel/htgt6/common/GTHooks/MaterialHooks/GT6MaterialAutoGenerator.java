/*
 * Creates eight custom materials in one guarded pass. Each one goes through add(), which refuses
 * an id or internal name that is already taken, sets the texture set and colour, and forces item
 * generation for the prefixes it lists. Materials flagged as ores also get every ore and
 * ore-processing prefix. The method is synchronized and remembers a finished run, so repeated
 * calls do nothing.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.render.TextureSet;

/**
 * Registers the HTGT6 GT6 materials that are not part of GT6 itself, with ids 16035-16042 (just
 * below the platinum-group ones), and forces the items the recipes and world generation of this
 * mod use.
 */
public final class GT6MaterialAutoGenerator {
    /**
     * These fields stay null until register() has run.
     */
    public static OreDictMaterial TRANSCENDENTIC_ALLOY;
    public static OreDictMaterial STABLE_TIME_SPACE;
    public static OreDictMaterial QUANTUM_ALLOY;
    public static OreDictMaterial QUANTINUM;
    public static OreDictMaterial POLY_ETHYLENE;
    public static OreDictMaterial PHERITHIUM;
    public static OreDictMaterial VANITE;
    public static OreDictMaterial DEEPSLATE;

    /**
     * This flag is set only after all eight materials are made, so a throw part-way through leaves
     * it false.
     */
    private static boolean registered;

    private GT6MaterialAutoGenerator() {}

    public static synchronized void register() {
        if (registered) return;
        // All four alloys share this prefix set: ingot, plates, gear, rotor, screw, small casing
        // and dust.
        OreDictPrefix[] alloy = {OP.ingot, OP.plate, OP.plateDense, OP.gearGt, OP.rotor, OP.screw, OP.casingSmall, OP.dust};
        TRANSCENDENTIC_ALLOY = add(16035, "TranscendenticAlloy", "Transcendentic Alloy", TextureSet.SET_SHINY, 0x9A2CCF, false, alloy);
        STABLE_TIME_SPACE = add(16036, "StableTimeSpace", "Stable Time-Space", TextureSet.SET_SHINY, 0x1B0F3A, false, alloy);
        QUANTUM_ALLOY = add(16037, "QuantumAlloy", "Quantum Alloy", TextureSet.SET_SHINY, 0x2FA7A0, false, alloy);
        QUANTINUM = add(16038, "Quantinum", "Quantinum", TextureSet.SET_SHINY, 0x0C4A30, false, alloy);
        POLY_ETHYLENE = add(16039, "PolyEthylene", "Polyethylene", TextureSet.SET_DULL, 0xC8C8C8, false,
                OP.plate, OP.ring, OP.dust);
        // Pherithium and Vanite pass true for ore, so add() also forces the ore prefixes for them,
        // on top of the three dust sizes.
        PHERITHIUM = add(16040, "Pherithium", "Pherithium", TextureSet.SET_DULL, 0x6E8B3D, true, OP.dust, OP.dustSmall, OP.dustTiny);
        VANITE = add(16041, "Vanite", "Vanite", TextureSet.SET_DULL, 0x8B5A2B, true, OP.dust, OP.dustSmall, OP.dustTiny);
        DEEPSLATE = add(16042, "Deepslate", "Deepslate", TextureSet.SET_DULL, 0x4D4D50, false, OP.dust, OP.dustSmall, OP.dustTiny);
        registered = true;
    }

    private static OreDictMaterial add(int id, String internal, String local, TextureSet[] textures, int rgb, boolean ore,
                                       OreDictPrefix... prefixes) {
        // Fails loudly when either the numeric slot or the name is already used, rather than
        // overwriting another material.
        if (OreDictMaterial.MATERIAL_ARRAY[id] != null || OreDictMaterial.MATERIAL_MAP.containsKey(internal))
            throw new IllegalStateException("Occupied HTGT6 material identity: " + id + "/" + internal);
        OreDictMaterial material = OreDictMaterial.createMaterial(id, internal, local)
                .setOriginalMod("HTGT6", "Hi-Tech GregTech 6")
                .setTextures(textures)
                .setRGBa((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, 255L);
        for (OreDictPrefix prefix : prefixes) prefix.forceItemGeneration(material);
        if (ore) {
            // Scans every prefix and skips null entries. Each prefix tagged ORE or
            // ORE_PROCESSING_BASED gets forced item generation for this material.
            for (OreDictPrefix prefix : OreDictPrefix.VALUES) {
                if (prefix != null && (prefix.contains(TD.Prefix.ORE) || prefix.contains(TD.Prefix.ORE_PROCESSING_BASED)))
                    prefix.forceItemGeneration(material);
            }
        }
        return material;
    }
}
