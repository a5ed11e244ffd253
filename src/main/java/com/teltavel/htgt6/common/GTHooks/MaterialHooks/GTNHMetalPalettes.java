/*
 * Recolours materials in place once per run and remembers each one's solid colour from before the
 * recolour. install applies the shared table and a few overrides, then asks every canonical
 * MaterialPaletteTile in the registry to refresh. savedColor later maps an unpainted stored colour
 * equal to the recorded original onto the material's current solid colour.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.UT;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GTNHMetalPalettes {
    /**
     * Set only after every step of install finishes; because install is synchronized, concurrent
     * callers run the work once.
     */
    private static boolean installed;
    private static final Map<OreDictMaterial, Integer> ORIGINAL_SOLID = new ConcurrentHashMap<>();

    /** Maps an unpainted colour that equals the material's original solid colour to its current solid colour. */
    public static int savedColor(int color, boolean painted, OreDictMaterial material) {
        if (painted || material == null) return color;
        Integer original = ORIGINAL_SOLID.get(material);
        // Example: the recorded original for HSLA is its colour before the table ran. A stored
        // 0x808080 also matches, so either value returns the current colour, which is 0x50545a
        // after install.
        if (original == null ||
                color != original && !(material == MT.HSLA && color == 0x808080))
            return color;
        return UT.Code.getRGBInt(material.mRGBaSolid);
    }

    public static synchronized void install() {
        if (installed) return;
        GTNHMetalPaletteData.apply();
        apply(MT.HSLA, 0x50545a);
        if (eligible(MT.Bedrockium)) {
            apply(MT.Bedrockium, 0xffffff);
            MaterialTextureHooks.applyAvailable(MT.Bedrockium, "HTGT_BEDROCK");
            MaterialTextureHooks.applyAvailable(MT.Bedrockium, "GTNH_BEDROCKIUM");
        }
        if (eligible(MT.Infinity)) {
            apply(MT.Infinity, 0xffffff);
            MaterialTextureHooks.applyAvailable(MT.Infinity, "GTNH_INFINITY");
        }
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        if (registry != null)
            for (MultiTileEntityClassContainer entry : registry.mRegistry.values())
                if (entry.mCanonicalTileEntity instanceof MaterialPaletteTile)
                    ((MaterialPaletteTile) entry.mCanonicalTileEntity).refreshMaterialPalette();
        installed = true;
    }

    static boolean eligible(OreDictMaterial material) {
        return material != null && material.mID >= 0 && material.mID < 16000 &&
                MT.ALL_MATERIALS_REGISTERED_HERE.contains(material) &&
                !MaterialTextureHooks.hasCustomTextures(material);
    }

    static void apply(OreDictMaterial material, int rgb) {
        if (!eligible(material)) return;
        // putIfAbsent keeps the first recorded colour, so HSLA, which is set twice during install,
        // still maps back to its colour from before either change.
        ORIGINAL_SOLID.putIfAbsent(material, UT.Code.getRGBInt(material.mRGBaSolid));
        // Example: 0x50545a gives r = 80, g = 84 and b = 90; alpha is taken from each existing
        // array.
        int r = (rgb >>> 16) & 0xff, g = (rgb >>> 8) & 0xff, b = rgb & 0xff;
        material.setRGBaSolid(r, g, b, material.mRGBaSolid[3]);
        material.setRGBaLiquid(r, g, b, material.mRGBaLiquid[3]);
    }

    private GTNHMetalPalettes() {}
}
