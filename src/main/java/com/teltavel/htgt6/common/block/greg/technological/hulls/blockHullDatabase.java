package com.teltavel.htgt6.common.block.greg.technological.hulls;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

/**
 * The machine hulls, registered under the names recipes look up ("&lt;HTGT6:hullHV&gt;",
 * "HullEV", "ULVhull"). Fields stay null until register() runs.
 */
public final class blockHullDatabase {
    public static Block hullULV, hullLV, hullMV, hullHV, HullEV, HullIV, HullLUV;

    private blockHullDatabase() {}

    public static void register() {
        if (hullULV != null) return;
        hullULV = hull("ULVhull");
        hullLV = hull("hullLV");
        hullMV = hull("hullMV");
        hullHV = hull("hullHV");
        HullEV = hull("HullEV");
        HullIV = hull("HullIV");
        HullLUV = hull("HullLUV");
    }

    private static Block hull(String name) {
        Block block = new blockHullStatbase(name);
        GameRegistry.registerBlock(block, name);
        return block;
    }
}
