/*
 * Loads one asset's geometry model and keyframe animations from htgt6 resources and draws a chosen
 * clip at a given time. The constructor builds the model through a reflective constructor on
 * modelClass and wraps every bone's renderer in a Part that remembers its rest rotation. It then
 * parses each clip of the animation JSON into Curves for each bone and channel. render resets all
 * parts, applies the clip's rotation, position and scale at the clamped or looped time, optionally
 * weakened by strength, and binds the normal or festival texture. It draws only root bones,
 * leaving children to their parents. value exposes a single curve sample.
 */
package com.teltavel.htgt6.client.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.common.compat.NoaModelStyle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class NoaAnimatedAsset {
    /**
     * x, y and z hold the rotation the renderer had at load time, so reset can undo what the last
     * render added. The scale fields are reached through declared-field reflection.
     */
    private static final class Part {
        final ModelRenderer renderer;
        final float x, y, z;
        final Field sx, sy, sz;

        Part(Object bone) throws Exception {
            renderer = (ModelRenderer) field(bone.getClass(), "renderer").get(bone);
            x = renderer.field_78795_f;
            y = renderer.field_78796_g;
            z = renderer.field_78808_h;
            sx = field(renderer.getClass(), "scaleX");
            sy = field(renderer.getClass(), "scaleY");
            sz = field(renderer.getClass(), "scaleZ");
        }

        void reset() throws Exception {
            renderer.field_78795_f = x;
            renderer.field_78796_g = y;
            renderer.field_78808_h = z;
            // Offsets go to zero and scales to one, so a bone the next clip does not animate is
            // drawn at rest.
            renderer.field_82906_o = renderer.field_82908_p = renderer.field_82907_q = 0;
            sx.setFloat(renderer, 1);
            sy.setFloat(renderer, 1);
            sz.setFloat(renderer, 1);
        }
    }

    static final class Curve {
        final TreeMap<Float, float[]> keys = new TreeMap<>();

        /**
         * A bare array is a constant channel, stored as one key at time 0. An object maps time
         * keys in seconds, written as strings, to vectors, which the TreeMap keeps sorted.
         */
        Curve(JsonElement value) {
            if (value.isJsonArray()) {
                keys.put(0.0F, vector(value));
                return;
            }
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                keys.put(Float.parseFloat(entry.getKey()), vector(entry.getValue()));
            }
        }

        private static float[] vector(JsonElement value) {
            JsonArray array = value.getAsJsonArray();
            return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
        }

        // Linear interpolation between neighbouring keyframes, clamped at both ends
        float[] at(float seconds) {
            // Example: keys 0 to [0,0,0] and 1 to [10,0,0] give amount 0.25 at 0.25 seconds, so
            // the result is [2.5,0,0].
            Map.Entry<Float, float[]> first = keys.floorEntry(seconds);
            Map.Entry<Float, float[]> second = keys.ceilingEntry(seconds);
            if (first == null) {
                return keys.firstEntry().getValue();
            }
            if (second == null) {
                return keys.lastEntry().getValue();
            }
            // An exact hit makes floor and ceiling the same key, which also avoids dividing by
            // zero.
            if (first.getKey().equals(second.getKey())) {
                return first.getValue();
            }
            float amount = (seconds - first.getKey()) / (second.getKey() - first.getKey());
            float[] result = new float[3];
            for (int axis = 0; axis < 3; axis++) {
                result[axis] = first.getValue()[axis] + amount * (second.getValue()[axis] - first.getValue()[axis]);
            }
            return result;
        }
    }

    /**
     * parts holds every bone by name, while roots holds only the bones with a null parent, which
     * are drawn directly.
     */
    private final Map<String, Part> parts = new HashMap<>();
    private final List<Part> roots = new ArrayList<>();
    /**
     * Nested by clip name, then bone name, then channel name (rotation, position or scale), down
     * to a curve.
     */
    private final Map<String, Map<String, Map<String, Curve>>> clips = new HashMap<>();
    private final Map<String, Float> lengths = new HashMap<>();
    private final ResourceLocation texture, festivalTexture;

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    NoaAnimatedAsset(Class<?> modelClass, String asset) throws Exception {
        Minecraft client = Minecraft.func_71410_x();
        Object model;
        try (InputStream input = client.func_110442_L().func_110536_a(
                new ResourceLocation("htgt6", "models/entity/" + asset + ".geo.json")).func_110527_b()) {
            // The stream is closed once the model constructor returns, so the constructor must
            // read it fully.
            model = modelClass.getConstructor(InputStream.class).newInstance(input);
        }
        Map<?, ?> bones = (Map<?, ?>) field(modelClass, "bones").get(model);
        for (Map.Entry<?, ?> entry : bones.entrySet()) {
            Part part = new Part(entry.getValue());
            parts.put((String) entry.getKey(), part);
            if (field(entry.getValue().getClass(), "parent").get(entry.getValue()) == null) {
                roots.add(part);
            }
        }
        texture = new ResourceLocation("htgt6", NoaModelStyle.weaponTexture(asset, false));
        festivalTexture = new ResourceLocation("htgt6", NoaModelStyle.weaponTexture(asset, true));
        try (Reader reader = new InputStreamReader(client.func_110442_L().func_110536_a(
                new ResourceLocation("htgt6", "animation/" + asset + ".animation.json")).func_110527_b(), "UTF-8")) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("animations");
            for (Map.Entry<String, JsonElement> clipEntry : root.entrySet()) {
                // Clip keys are cut to the text after their last dot, so two keys with the same
                // tail overwrite each other.
                String name = clipEntry.getKey().substring(clipEntry.getKey().lastIndexOf('.') + 1);
                JsonObject clip = clipEntry.getValue().getAsJsonObject();
                lengths.put(name, clip.get("animation_length").getAsFloat());
                Map<String, Map<String, Curve>> channels = new HashMap<>();
                for (Map.Entry<String, JsonElement> boneEntry : clip.getAsJsonObject("bones").entrySet()) {
                    // A clip that names a bone the geometry lacks fails the whole load.
                    if (!parts.containsKey(boneEntry.getKey())) {
                        throw new IllegalArgumentException("Missing asset bone " + boneEntry.getKey());
                    }
                    Map<String, Curve> boneChannels = new HashMap<>();
                    for (Map.Entry<String, JsonElement> channel : boneEntry.getValue().getAsJsonObject().entrySet()) {
                        boneChannels.put(channel.getKey(), new Curve(channel.getValue()));
                    }
                    channels.put(boneEntry.getKey(), boneChannels);
                }
                clips.put(name, channels);
            }
        }
    }

    /**
     * Throws NullPointerException if the clip, bone or channel is absent.
     */
    float value(String clip, String bone, String channel, float seconds, int axis) {
        return clips.get(clip).get(bone).get(channel).at(seconds)[axis];
    }

    void render(String clip, float seconds, boolean looping) throws Exception {
        render(clip, seconds, looping, 1);
    }

    void render(String clip, float seconds, boolean looping, float strength) throws Exception {
        render(clip, seconds, looping, strength, false);
    }

    void render(String clip, float seconds, boolean looping, float strength, boolean festival) throws Exception {
        float length = lengths.get(clip);
        // Example: with a length of 2, seconds 5 gives 1 when looping and 2 when not, and negative
        // times become 0.
        float time = looping ? Math.max(0, seconds) % length : Math.min(length, Math.max(0, seconds));
        for (Part part : parts.values()) {
            part.reset();
        }
        for (Map.Entry<String, Map<String, Curve>> boneClip : clips.get(clip).entrySet()) {
            Part part = parts.get(boneClip.getKey());
            ModelRenderer renderer = part.renderer;
            for (Map.Entry<String, Curve> channel : boneClip.getValue().entrySet()) {
                float[] value = channel.getValue().at(time);
                // At strength 0.5, a scale of 1.4 becomes 1.2 and a rotation of 30 becomes 15.
                if (strength != 1) {
                    // Scale blends toward 1, rotation and position toward 0
                    float base = channel.getKey().equals("scale") ? 1 : 0;
                    value = new float[]{base + (value[0] - base) * strength, base + (value[1] - base) * strength,
                            base + (value[2] - base) * strength};
                }
                if (channel.getKey().equals("rotation")) {
                    // Rotation keys are in degrees and are added on top of the rest rotation.
                    renderer.field_78795_f += (float) Math.toRadians(value[0]);
                    renderer.field_78796_g += (float) Math.toRadians(value[1]);
                    renderer.field_78808_h += (float) Math.toRadians(value[2]);
                } else if (channel.getKey().equals("position")) {
                    // Positions are divided by 16 with the y axis negated, and they replace the
                    // offset rather than adding to it.
                    renderer.field_82906_o = value[0] / 16;
                    renderer.field_82908_p = -value[1] / 16;
                    renderer.field_82907_q = value[2] / 16;
                } else if (channel.getKey().equals("scale")) {
                    part.sx.setFloat(renderer, value[0]);
                    part.sy.setFloat(renderer, value[1]);
                    part.sz.setFloat(renderer, value[2]);
                }
            }
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(festival ? festivalTexture : texture);
        GL11.glPushMatrix();
        try {
            // The model is translated by -1.5 on y and drawn at scale 0.0625 (1/16). The push and
            // pop in try/finally keep the matrix stack balanced even if drawing throws.
            GL11.glTranslatef(0, -1.5F, 0);
            for (Part part : roots) {
                part.renderer.func_78785_a(0.0625F);
            }
        } finally {
            GL11.glPopMatrix();
        }
    }
}
