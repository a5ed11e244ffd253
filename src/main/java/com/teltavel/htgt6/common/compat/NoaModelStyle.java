/*
 * Classifies maid model ids. The classic and festival ids count as Noa, and those two plus ETHER
 * support reactions. It also builds weapon texture paths. Comparisons call equals on the constant,
 * so a null id simply matches nothing.
 */
package com.teltavel.htgt6.common.compat;

public final class NoaModelStyle {

    public static final String CLASSIC = "htgt6:zhiban_lilac_braids";
    public static final String FESTIVAL = "htgt6:noa_festival";
    public static final String ETHER = "htgt6:ether";

    public static boolean isNoa(String model) {
        return CLASSIC.equals(model) || FESTIVAL.equals(model);
    }

    public static boolean supportsReactions(String model) { return isNoa(model) || ETHER.equals(model); }
    public static boolean isFestival(String model) { return FESTIVAL.equals(model); }

    public static String weaponTexture(String baseName, boolean festival) {
        // For example, ("sword", true) gives "textures/entity/sword_festival.png".
        return "textures/entity/" + baseName + (festival ? "_festival" : "") + ".png";
    }

    private NoaModelStyle() {
    }
}
