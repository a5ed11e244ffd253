package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/**
 * Sweet berry bushes slow whoever walks through them: an entity that touched a bush moves 0.8 of
 * its horizontal and 0.75 of its vertical distance in its next move (through the moveEntity hook of
 * BerryMovementASM). Foxes pass freely, and only living entities are slowed.
 */
public final class BerryMovement147 {
    public static final double HORIZONTAL = 0.8D, VERTICAL = 0.75D;
    private static final Map<Entity, Boolean> TOUCHED = Collections.synchronizedMap(new WeakHashMap<>());

    private BerryMovement147() {}

    public static boolean affected(Entity entity) {
        return entity instanceof EntityLivingBase && !(entity instanceof EntityFox114);
    }

    public static void touch(Entity entity) {
        if (affected(entity)) TOUCHED.put(entity, Boolean.TRUE);
    }

    /** The distance along the axis (0 x, 1 y, 2 z) scaled for an entity that touched a bush; the mark is used up on axis 2. */
    public static double scale(double distance, Entity entity, int axis) {
        if (TOUCHED.isEmpty() || !TOUCHED.containsKey(entity)) return distance;
        if (axis == 2) TOUCHED.remove(entity);
        return distance * (axis == 1 ? VERTICAL : HORIZONTAL);
    }
}
