/*
 * Rewrites Sodium's chunk_gl20 fragment shader source to add a u_HTGT6NetherFog uniform and, while
 * it is above 0.5, pass the clamped linear fog visibility through smoothstep. setup writes 1 to
 * that uniform in the custom Nether provider and 0 elsewhere, so other dimensions keep linear fog.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldProviderNether116;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL20;

/**
 * Patches Sodium's chunk fragment shader so Nether fog uses a smoothstep falloff.
 */
public final class NetherFogShader116 {
    public static String patch(String source, String name) {
        // Other shaders and already patched source come back unchanged, so patching twice is
        // harmless.
        if (!"/assets/sodium/shaders/chunk_gl20.f.glsl".equals(name)
            || source.contains("u_HTGT6NetherFog")) return source;
        String surface = "return (u_FogEnd - v_FragDistance) / u_FogLength;";
        // Both anchor strings must be present, or the source is returned untouched instead of half
        // patched.
        if (!source.contains(surface) || !source.contains("uniform float u_FogEnd;")) return source;
        // Smoothstep example: a visibility of 0.25 becomes 0.15625, and 0.5 stays 0.5.
        return source.replace("uniform float u_FogEnd;",
                "uniform float u_FogEnd;\nuniform float u_HTGT6NetherFog;")
            .replace(surface,
                "float visibility = clamp((u_FogEnd - v_FragDistance) / u_FogLength, 0.0, 1.0);\n"
                + "    return u_HTGT6NetherFog > 0.5 ? visibility * visibility * (3.0 - 2.0 * visibility) : visibility;");
    }

    public static void setup(int location) {
        // A negative location means the uniform wasn't found, so nothing is set.
        if (location < 0) return;
        Minecraft mc = Minecraft.func_71410_x();
        GL20.glUniform1f(location, mc.field_71441_e != null
            && mc.field_71441_e.field_73011_w instanceof WorldProviderNether116 ? 1F : 0F);
    }

    private NetherFogShader116() {}
}
