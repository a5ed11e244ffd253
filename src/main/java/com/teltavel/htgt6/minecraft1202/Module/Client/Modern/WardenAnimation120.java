/*
 * Plays the warden's keyframed animations onto its model. apply picks the channel set for an
 * animation state and converts ticks to seconds. It then adds each channel's sampled x, y and z to
 * the matching model part, either as a rotation in degrees or as a translation.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.model.ModelRenderer;

final class WardenAnimation120 {
    static final class Channel {
        final String bone;
        final boolean rotation;
        /**
         * Flat groups of five floats per key: time in seconds, x, y, z and an interpolation flag.
         * Times must ascend for the search in sample to work.
         */
        final float[] keys;

        Channel(String bone, boolean rotation, float[] keys) {
            this.bone = bone;
            this.rotation = rotation;
            this.keys = keys;
        }

        float sample(float timeSeconds, int axis) {
            int count = keys.length / 5;
            int i = 0;
            while (i < count - 1 && timeSeconds > keys[(i + 1) * 5]) i++;
            int j = Math.min(count - 1, i + 1);
            float range = keys[j * 5] - keys[i * 5];
            // Fraction of the way through the segment, clamped to 0 to 1, so the value holds at
            // the first key before it and at the last key after it. For example, linear keys at 0
            // s and 1 s with x values 0 and 8 give 2 at 0.25 s.
            float t = range == 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, (timeSeconds - keys[i * 5]) / range));
            float a = keys[i * 5 + axis];
            float b = keys[j * 5 + axis];
            // A zero flag on the later key means linear interpolation. Otherwise the value follows
            // a Catmull-Rom curve through the neighbouring keys, reusing the end keys at either
            // edge.
            if (keys[j * 5 + 4] == 0.0F) return a + (b - a) * t;
            float p0 = keys[Math.max(0, i - 1) * 5 + axis];
            float p3 = keys[Math.min(count - 1, j + 1) * 5 + axis];
            return 0.5F
                    * ((2.0F * a) + (-p0 + b) * t + (2.0F * p0 - 5.0F * a + 4.0F * b - p3) * t * t
                            + (-p0 + 3.0F * a - 3.0F * b + p3) * t * t * t);
        }
    }

    static void apply(ModelWarden120 model, int state, float ticks) {
        Channel[] channels;
        switch (state) {
            case 1: channels = WardenKeyframes120.EMERGE; break;
            case 2: channels = WardenKeyframes120.ROAR; break;
            case 3: channels = WardenKeyframes120.SNIFF; break;
            case 4: channels = WardenKeyframes120.ATTACK; break;
            case 5: channels = WardenKeyframes120.SONIC; break;
            case 6: channels = WardenKeyframes120.DIG; break;
            // Any other state leaves the model untouched.
            default: return;
        }
        for (Channel channel : channels) {
            ModelRenderer part = model.parts.get(channel.bone);
            if (part == null) continue;
            float x = channel.sample(ticks / 20.0F, 1);
            float y = channel.sample(ticks / 20.0F, 2);
            float z = channel.sample(ticks / 20.0F, 3);
            // Values are added to the part's current pose, so they accumulate unless the parts are
            // reset between calls.
            if (channel.rotation) {
                float radians = 0.017453292F;
                part.field_78795_f += x * radians;
                part.field_78796_g += y * radians;
                part.field_78808_h += z * radians;
            } else {
                part.field_78800_c += x;
                part.field_78797_d -= y;
                part.field_78798_e += z;
            }
        }
    }
}
