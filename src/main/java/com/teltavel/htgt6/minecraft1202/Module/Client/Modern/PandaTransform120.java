/*
 * Computes a panda's roll, sit and on-back body transforms and its held-food offset. It emits them
 * as translate and rotate calls to a Sink, so the caller decides how to apply them. Transforms are
 * emitted in order: roll, then sit, then lying on the back. Each stage applies only when its
 * counter or amount is positive.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPanda120;

import net.minecraft.util.MathHelper;

public final class PandaTransform120 {

    public interface Sink {
        void translate(float x, float y, float z);

        void rotate(float angle, float x, float y, float z);
    }

    private PandaTransform120() {
    }

    public static void body(final EntityPanda120 panda, final float partial, final Sink sink) {
        final int tick = panda.getRollCounter();
        final float size = panda.func_70631_g_() ? 0.3F : 0.8F;
        // The roll runs for ticks 1–31 in four 8-tick quarter turns. For example, tick 10 is phase
        // 1, turning from about 115.7° toward 128.6° by the partial tick. At tick 15 the next tick
        // starts a new phase, so the angle is held at 180°.
        if (tick > 0 && tick < 32) {
            final int phase = tick / 8;
            final int next = tick + 1;
            final float start = phase * 90.0F + 90.0F * (tick - phase * 8) / 7.0F;
            final float end = phase * 90.0F + 90.0F * (next - phase * 8) / 7.0F;
            final float angle = next < (phase + 1) * 8 ? start + (end - start) * partial : start;
            // The height climbs during the first half of the roll and falls back to 0 as the angle
            // reaches 360°.
            final float height = phase == 0 ? (size + 0.2F) * angle / 90.0F
                    : phase == 1 ? size + 0.2F + (size - 0.2F) * (angle - 90.0F) / 90.0F
                    : phase == 2 ? size + size * (270.0F - angle) / 90.0F : size * (360.0F - angle) / 90.0F;
            sink.translate(0.0F, height, 0.0F);
            sink.rotate(-angle, 1.0F, 0.0F, 0.0F);
        }

        final float sit = panda.getSitAmount(partial);
        if (sit > 0.0F) {
            // Translate, rotate, then translate back pivots the sit turn about a raised point; at
            // sit 1 the body turns 90° past field_70125_A.
            sink.translate(0.0F, 0.8F * sit, 0.0F);
            sink.rotate(panda.field_70125_A + 90.0F * sit, 1.0F, 0.0F, 0.0F);
            sink.translate(0.0F, -sit, 0.0F);
            if (panda.isScared()) {
                sink.rotate((float) (Math.cos(panda.field_70173_aa * 1.25D) * Math.PI * 0.05000000074505806D), 0.0F,
                        1.0F, 0.0F);
                if (panda.func_70631_g_()) sink.translate(0.0F, 0.8F, 0.55F);
            }
        }

        final float back = panda.getOnBackAmount(partial);
        if (back > 0.0F) {
            sink.translate(0.0F, (panda.func_70631_g_() ? 0.5F : 1.3F) * back, 0.0F);
            sink.rotate(panda.field_70125_A + 180.0F * back, 1.0F, 0.0F, 0.0F);
        }
    }

    public static boolean showsFood(final EntityPanda120 panda) {
        // Food shows only when slot 0 holds something and the panda sits without being scared.
        return panda.func_71124_b(0) != null && panda.isSitting() && !panda.isScared();
    }

    public static void food(final EntityPanda120 panda, final float age, final Sink sink) {
        float y = 1.4F;
        float z = -0.6F;
        // While eating, the food bobs from z = -0.6 to -1.0 and dips by up to 0.09 in time with
        // sin(0.6·age).
        if (panda.getEatCounter() > 0) {
            final float wave = MathHelper.func_76126_a(age * 0.6F);
            z -= 0.2F * wave + 0.2F;
            y -= 0.09F * wave;
        }
        sink.translate(0.1F, y, z);
    }
}
