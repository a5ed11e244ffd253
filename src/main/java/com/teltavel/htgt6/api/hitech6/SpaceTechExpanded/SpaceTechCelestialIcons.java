/*
 * Holds fixed texture locations in the htgt6 domain for the animated celestial map icons. Each is
 * built by icon() from one shared folder and a file name. The black hole texture is private and
 * reached through blackHoleIcon, and centreIcon hands out the same location as GLOBULAR_CLUSTER.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

import net.minecraft.util.ResourceLocation;

public final class SpaceTechCelestialIcons {
    private static final String ROOT = "textures/sulimited/map/animated/";
    public static final ResourceLocation GALAXY = icon("galaxy");
    public static final ResourceLocation IRREGULAR_GALAXY = icon("irregular_galaxy");
    public static final ResourceLocation NEBULA = icon("nebula");
    public static final ResourceLocation GLOBULAR_CLUSTER = icon("globular_cluster");
    private static final ResourceLocation BLACK_HOLE = icon("black_hole");

    private SpaceTechCelestialIcons() {}

    private static ResourceLocation icon(String name) {
        // For example, icon("nebula") yields htgt6:textures/sulimited/map/animated/nebula.png.
        return new ResourceLocation("htgt6", ROOT + name + ".png");
    }

    public static ResourceLocation blackHoleIcon() { return BLACK_HOLE; }
    public static ResourceLocation centreIcon() { return GLOBULAR_CLUSTER; }
}
