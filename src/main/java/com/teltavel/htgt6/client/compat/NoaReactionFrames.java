/*
 * Applies frame hooks for each entity. For Noa, it also advances the scythe, bow and crossbow
 * state. For entities that support reactions, it sets a refusal expression in the frame while a
 * nearby player holds poisonous food. Exposure is rechecked at most every 5 ticks and cached per
 * entity, and the expression is written only when the frame is otherwise idle.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.NoaFoodReactions;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public final class NoaReactionFrames {
    private static final Map<Entity, State> STATES = new WeakHashMap<>();

    /**
     * `checked` starts at -100, so the first call scans at once. `start` is the tick when exposure
     * last began.
     */
    private static final class State { int checked = -100; int start; boolean exposed; }

    public static void apply(final Object frame, final Entity entity,
        final float vanillaSwing) {
        LibraReactionFrames.apply(frame, entity);
        EtherPrayerFrames.apply(frame, entity);
        if (!NoaFoodReactions.supportsReactions(entity)
            || entity.field_70170_p == null) return;
        if (NoaFoodReactions.isNoa(entity)) {
            NoaScytheRenderer.selectAnimation(frame, entity);
            NoaBowRenderer.update(frame, entity);
            NoaCrossbowRenderer.update(frame, entity);
            NoaScytheRenderer.updateSwing(frame, entity, vanillaSwing);
        }
        State state = STATES.get(entity);
        if (state == null) {
            state = new State();
            STATES.put(entity, state);
        }
        final int tick = entity.field_70173_aa;
        // The scan runs again after 5 ticks, or when the tick count goes backwards.
        if (tick - state.checked >= 5 || tick < state.checked) {
            boolean exposed = false;
            for (final Object o : entity.field_70170_p.field_73010_i) {
                final EntityPlayer p = (EntityPlayer) o;
                // A player counts when `field_70128_L` is false, `func_70068_e` is at most 16, the
                // player holds something poisonous, and `func_70685_l` is true.
                if (!p.field_70128_L && p.func_70068_e(entity) <= 16.0d
                    && NoaFoodReactions.poisonous(p.func_70694_bm())
                    && p.func_70685_l(entity)) {
                    exposed = true;
                    break;
                }
            }
            // The start tick is reset only when exposure begins, not while it continues.
            if (exposed && !state.exposed) state.start = tick;
            state.exposed = exposed;
            state.checked = tick;
        }
        if (!state.exposed) return;
        try {
            final Class<?> c = frame.getClass();
            // Any of these states, movement above 0.15, item use, a swing, or an existing joy
            // value leaves the frame untouched.
            for (final String flag : new String[] {
                "dead", "sleeping", "sitting", "riding", "carried",
                "climbing", "water", "actionsDisabled", "hurt" })
                if (c.getField(flag).getBoolean(frame)) return;
            if (c.getField("limbAmount").getFloat(frame) > 0.15f
                || (Boolean) c.getMethod("using").invoke(frame)
                || c.getField("swing").getFloat(frame) > 0.0f) return;
            if (!String.valueOf(c.getField("joy").get(frame)).isEmpty())
                return;
            // The expression is angry for the first 40 ticks of exposure, then refusal. With a
            // start at 100, tick 130 is angry and tick 145 is refusal.
            c.getField("joy").set(frame, tick - state.start < 40
                ? "noa_angry" : "noa_refusal");
            c.getField("begging").setBoolean(frame, false);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(
                "Unsupported THLMM animation frame", e);
        }
    }

    private NoaReactionFrames() { }
}
