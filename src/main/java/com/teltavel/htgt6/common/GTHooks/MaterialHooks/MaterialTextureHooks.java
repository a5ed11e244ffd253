/*
 * Swaps icon sets of GregTech materials for HTGT6 palette textures and records each material it
 * touches in an identity set that hasCustomTextures() reports on. Each public entry point first
 * calls cloneLists(), then writes MaterialIconAliases sets into slots chosen by the prefixes' item
 * and block icon indexes. applyAvailable() replaces only slots whose sprites exist on the
 * classpath, while applyAll() and applyItems() replace without checking.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Replaces material icon sets with HTGT6 palette textures. */
public final class MaterialTextureHooks {
    /**
     * Identity-based, so membership means this exact material object passed through cloneLists(),
     * not an equal one.
     */
    private static final Set<OreDictMaterial> CUSTOM =
            Collections.newSetFromMap(new IdentityHashMap<OreDictMaterial, Boolean>());

    public static boolean hasCustomTextures(OreDictMaterial material) {
        return CUSTOM.contains(material);
    }

    /**
     * Item slots look up sprites by the prefix's texture-set name; block sets for palettes
     * starting with "GTNH_" are built single-pass, the others with two passes.
     */
    public static void applyAvailable(OreDictMaterial material, String palette) {
        cloneLists(material);
        for (OreDictPrefix prefix : OreDictPrefix.VALUES) {
            if (prefix == null) continue;
            String item = available("items", palette, prefix.mNameTextureSet);
            String block = available("blocks", palette, prefix.mNameTextureSet);
            int itemIndex = prefix.mIconIndexItem, blockIndex = prefix.mIconIndexBlock;
            if (item != null && itemIndex >= 0 && itemIndex < material.mTextureSetsItems.size())
                material.mTextureSetsItems.set(itemIndex, new MaterialIconAliases.Item(item));
            if (block != null && blockIndex >= 0 && blockIndex < material.mTextureSetsBlock.size())
                material.mTextureSetsBlock.set(blockIndex, new MaterialIconAliases.Block(block, palette.startsWith("GTNH_")));
        }
    }

    /**
     * Returns the palette-relative path only when the required sprites exist. For type "blocks",
     * palette "GTNH_INFINITY" and path "blockSolid", the path becomes "block1" and only
     * "GTNH_INFINITY/block1" must exist; for items in a palette "P" with path "dust", both
     * "P/dust" and "P/dust_OVERLAY" must exist.
     */
    private static String available(String type, String palette, String path) {
        if ("blocks".equals(type) && "GTNH_INFINITY".equals(palette)
                && ("blockSolid".equals(path) || "blockIngot".equals(path)))
            path = "block1";
        String candidate = palette + "/" + path;
        boolean base = MaterialIconAliases.hasSprite(type, candidate);
        if (!base) return null;
        // GTNH block palettes need no overlay sprite; everything else does.
        if (!"blocks".equals(type) || !palette.startsWith("GTNH_"))
            if (!MaterialIconAliases.hasSprite(type, candidate + "_OVERLAY")) return null;
        return candidate;
    }

    /**
     * Replaces every in-range slot, naming sprites by the prefix's internal name rather than its
     * texture-set name, with two-pass block sets.
     */
    public static void applyAll(OreDictMaterial material, String palette) {
        cloneLists(material);
        for (OreDictPrefix prefix : OreDictPrefix.VALUES) {
            if (prefix == null) continue;
            replaceItem(material, prefix, palette);
            replaceBlock(material, prefix, palette);
        }
    }

    /**
     * A null prefix array still copies the lists and marks the material custom, then changes
     * nothing.
     */
    public static void applyItems(OreDictMaterial material, String palette, OreDictPrefix... prefixes) {
        cloneLists(material);
        if (prefixes == null) return;
        for (OreDictPrefix prefix : prefixes) if (prefix != null) replaceItem(material, prefix, palette);
    }

    /**
     * The copies let the later set() calls write to lists held only by this material instead of
     * the list objects it held before; each call copies again.
     */
    private static void cloneLists(OreDictMaterial material) {
        CUSTOM.add(material);
        material.mTextureSetsItems = new ArrayList<>(material.mTextureSetsItems);
        material.mTextureSetsBlock = new ArrayList<>(material.mTextureSetsBlock);
    }

    private static void replaceItem(OreDictMaterial material, OreDictPrefix prefix, String palette) {
        int index = prefix.mIconIndexItem;
        // Prefixes with an index of -1 or past the list end are skipped.
        if (index < 0 || index >= material.mTextureSetsItems.size()) return;
        material.mTextureSetsItems.set(index, new MaterialIconAliases.Item(palette + "/" + prefix.mNameInternal));
    }

    private static void replaceBlock(OreDictMaterial material, OreDictPrefix prefix, String palette) {
        int index = prefix.mIconIndexBlock;
        if (index < 0 || index >= material.mTextureSetsBlock.size()) return;
        material.mTextureSetsBlock.set(index, new MaterialIconAliases.Block(palette + "/" + prefix.mNameInternal));
    }

    private MaterialTextureHooks() {}
}
