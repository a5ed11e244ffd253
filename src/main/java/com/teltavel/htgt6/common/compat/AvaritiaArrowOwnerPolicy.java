/*
 * Returns true only when owner is non-null, candidate is that very object, and projectileType
 * names one of two fixed arrow classes.
 */
package com.teltavel.htgt6.common.compat;

public final class AvaritiaArrowOwnerPolicy {

    public static boolean isOwnBarrage(String projectileType, Object owner, Object candidate) {
        return owner != null && candidate == owner && ("fox.spiteful.avaritia.entity.EntityHeavenArrow"
                .equals(projectileType) || "fox.spiteful.avaritia.entity.EntityHeavenSubArrow".equals(projectileType));
    }

    private AvaritiaArrowOwnerPolicy() {
    }
}
