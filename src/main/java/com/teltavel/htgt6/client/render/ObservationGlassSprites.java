package com.teltavel.htgt6.client.render;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.IIcon;

/**
 * The 256 connected-texture sprites of the observation glass, one per neighbour mask (bits 0..3
 * open edges, bits 4..7 open corners), for the clear or the reinforced set.
 */
public final class ObservationGlassSprites {

    private ObservationGlassSprites() {
    }

    public static IIcon[] register(IIconRegister register, boolean clear) {
        IIcon[] icons = new IIcon[256];
        String base = "htgt6:observation_glass/" + (clear ? "clear_" : "reinforced_");
        for (int mask = 0; mask < icons.length; mask++) {
            icons[mask] = register.func_94245_a(base + mask);
        }
        return icons;
    }
}
