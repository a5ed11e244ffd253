/*
 * Plays idle reactions for entities using the libra, libra_winter or rei models by writing a
 * reaction name into an animation frame's joy field. apply binds reflective handles for the frame
 * class and works out a busy flag from frame fields and entity motion. It rescans nearby players'
 * held items at most every five ticks and feeds the result to a per-entity LibraReactionState. A
 * non-empty answer from that state overrides joy and clears begging. The reflective handles are
 * static and shared by all entities, so they are rebound only when a different frame class
 * appears.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.NoaFoodReactions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;

public final class LibraReactionFrames {
    private static final class State {
        final LibraReactionState animation = new LibraReactionState();
        /**
         * Starts at -100 so that the first call at any age of zero or more rescans at once.
         */
        int checked = -100;
        boolean poison;
        boolean food;
    }

    private static final Map<Entity, State> STATES = new WeakHashMap<>();
    private static Class<?> frameType;
    private static Field joy, limb, swing, begging, ground, sprinting;
    private static Field[] flags;
    private static Method using;

    /**
     * Caches the field and method lookups for one frame class. frameType is assigned last, so a
     * failed lookup leaves it unchanged and the next call retries the whole bind.
     */
    private static void bind(Class<?> type) throws ReflectiveOperationException {
        if (frameType == type) {
            return;
        }
        String[] names = {"dead", "sleeping", "sitting", "riding", "carried", "climbing", "water", "actionsDisabled", "hurt", "fishing"};
        flags = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            flags[i] = type.getField(names[i]);
        }
        joy = type.getField("joy");
        limb = type.getField("limbAmount");
        swing = type.getField("swing");
        begging = type.getField("begging");
        ground = type.getField("onGround");
        sprinting = type.getField("sprinting");
        using = type.getMethod("using");
        frameType = type;
    }

    public static void apply(Object frame, Entity entity) {
        if (entity == null || entity.field_70170_p == null || !entity.field_70170_p.field_72995_K) {
            return;
        }
        String model = NoaFoodReactions.modelId(entity);
        if (!"htgt6:libra".equals(model)
                && !"htgt6:libra_winter".equals(model)
                && !"htgt6:rei".equals(model)) {
            return;
        }
        try {
            bind(frame.getClass());
            State state = STATES.get(entity);
            if (state == null) {
                STATES.put(entity, state = new State());
            }
            int age = entity.field_70173_aa;
            // The entity is busy if joy already holds non-empty text, limb motion exceeds 0.05, it
            // is off the ground, sprinting, swinging or using, it has a func_70638_az target, or
            // its squared horizontal speed exceeds 0.0004 (a speed above 0.02).
            boolean busy = !String.valueOf(joy.get(frame)).isEmpty() || limb.getFloat(frame) > 0.05F
                    || !ground.getBoolean(frame) || sprinting.getBoolean(frame) || swing.getFloat(frame) > 0
                    || (Boolean) using.invoke(frame)
                    || entity instanceof EntityLiving && ((EntityLiving) entity).func_70638_az() != null
                    || entity.field_70159_w * entity.field_70159_w + entity.field_70179_y * entity.field_70179_y > 0.0004D;
            for (Field flag : flags) {
                busy |= flag.getBoolean(frame);
            }
            // Nearby players' held items are rescanned every 5 ticks
            if (age - state.checked >= 5 || age < state.checked) {
                state.checked = age;
                state.poison = false;
                state.food = false;
                // Both flags are cleared first, so a busy entity reports neither stimulus until
                // the next scan. Poison wins over food because LibraReactionState checks poison
                // first.
                if (!busy) {
                    for (Object candidate : entity.field_70170_p.field_73010_i) {
                        EntityPlayer player = (EntityPlayer) candidate;
                        if (!player.field_70128_L && !(player.func_70068_e(entity) > 16D) && player.func_70685_l(entity)) {
                            ItemStack held = player.func_70694_bm();
                            if (NoaFoodReactions.poisonous(held)) {
                                state.poison = true;
                            } else if (held != null && held.func_77973_b() instanceof ItemFood) {
                                state.food = true;
                            }
                        }
                    }
                }
            }
            // Begging set on the frame counts as a beckon, just like visible food.
            String reaction = state.animation.update(age, busy, state.poison, state.food || begging.getBoolean(frame));
            if (!reaction.isEmpty()) {
                joy.set(frame, reaction);
                begging.setBoolean(frame, false);
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported THLMM Libra animation frame", exception);
        }
    }

    private LibraReactionFrames() {
    }
}
