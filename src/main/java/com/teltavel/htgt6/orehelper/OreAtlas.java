/*
 * Maps ore generation types and worldgen route names onto a small fixed set of display atlases,
 * atlas ids and planet indices.
 */
package com.teltavel.htgt6.orehelper;

public final class OreAtlas {
    public static final int COUNT = 3;
    private OreAtlas() {}

    public static boolean accepts(int atlas, int type) {
        // Atlas 0 takes types 0 and 3 (large veins and bedrock ores in OreCatalog records), atlas
        // 1 takes type 2 (small ores) and atlas 2 takes type 1 (stone layers); any other atlas
        // takes nothing.
        return atlas == 0 ? type == 0 || type == 3 : atlas == 1 ? type == 2 : atlas == 2 && type == 1;
    }

    public static String id(int atlas) { return "hitech6.ore.worldgen." + atlas; }

    public static int planet(String route) {
        if ("NETHER".equals(route)) return 1;
        if ("END".equals(route)) return 2;
        if ("MOON".equals(route)) return 3;
        if ("MARS".equals(route)) return 4;
        if ("ASTEROIDS".equals(route)) return 5;
        if ("TWILIGHT".equals(route) || "EREBUS".equals(route)
                || "BETWEENLANDS".equals(route)) return 6;
        if ("GT".equals(route) || "OVERWORLD".equals(route)
                || "FUTURA".equals(route) || "TFC".equals(route)
                || "PFAA".equals(route)) return 0;
        // Any route not named above, such as AETHER or PLANETS, falls into index 7.
        return 7;
    }
}
