/*
 * Filters an arrow's collision candidate list so that its field_70250_c entity is dropped when the
 * arrow belongs to one of the two classes accepted by AvaritiaArrowOwnerPolicy.
 */
package com.teltavel.htgt6.common.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.projectile.EntityArrow;

public final class AvaritiaArrowOwnerHooks {

    // Removes the shooter from the collision candidates of its own heaven arrow barrage.
    public static List<?> collisionCandidates(List<?> candidates, EntityArrow arrow) {
        if (candidates == null || arrow == null || arrow.field_70250_c == null) {
            return candidates;
        }
        // Owner and candidate are both field_70250_c, so the policy test turns only on the arrow's
        // class name. The original list comes back unchanged when the entity is not among the
        // candidates.
        if (!AvaritiaArrowOwnerPolicy.isOwnBarrage(
                arrow.getClass().getName(), arrow.field_70250_c, arrow.field_70250_c) || !candidates.contains(arrow.field_70250_c)) {
            return candidates;
        }
        List<Object> filtered = new ArrayList<>(candidates.size());
        for (Object candidate : candidates) {
            if (candidate != arrow.field_70250_c) {
                filtered.add(candidate);
            }
        }
        return filtered;
    }

    private AvaritiaArrowOwnerHooks() {
    }
}
