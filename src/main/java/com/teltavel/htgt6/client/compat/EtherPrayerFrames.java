/*
 * Tracks, for each entity whose model id is "htgt6:ether", whether it is praying or just finished,
 * so held items can be hidden during the prayer pose and for a short tail after it. apply reads
 * the frame's public float field age, asks EtherPrayerPose whether the prayer pose applies, and
 * keeps or removes the entity's State. hideHeldItems only reads that same map.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.EtherPrayerPose;
import com.teltavel.htgt6.common.compat.NoaFoodReactions;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;

public final class EtherPrayerFrames {
    private static final class State {
        boolean praying;
        float lastAge;
        float releaseAt;
    }

    /**
     * Weak keys let an entry go once nothing else refers to the entity.
     */
    private static final Map<Entity, State> PRAYING = new WeakHashMap<>();

    public static void apply(Object frame, Entity entity) {
        if (!"htgt6:ether".equals(NoaFoodReactions.modelId(entity)) || frame == null) {
            PRAYING.remove(entity);
            return;
        }
        try {
            float age = frame.getClass().getField("age").getFloat(frame);
            State state = PRAYING.get(entity);
            if (EtherPrayerPose.prepare(frame)) {
                if (state == null) {
                    PRAYING.put(entity, state = new State());
                }
                state.praying = true;
                state.lastAge = age;
                return;
            }
            // A restarted animation or a pose that cannot blend out ends the prayer at once
            if (state == null || age < state.lastAge || !EtherPrayerPose.canBlendOut(frame)) {
                PRAYING.remove(entity);
                return;
            }
            // On the first frame after the prayer stops, the release point is fixed two age units
            // ahead. For example, age 10.5 gives releaseAt 12.5, and the entry is removed on the
            // first frame whose age reaches 12.5.
            if (state.praying) {
                state.praying = false;
                state.releaseAt = age + 2;
            }
            state.lastAge = age;
            if (age >= state.releaseAt) {
                PRAYING.remove(entity);
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported THLMM prayer frame", exception);
        }
    }

    public static boolean hideHeldItems(Entity entity) {
        return PRAYING.containsKey(entity) && "htgt6:ether".equals(NoaFoodReactions.modelId(entity));
    }

    private EtherPrayerFrames() {
    }
}
