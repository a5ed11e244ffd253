// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.gl.shader): only what this project calls.
package me.jellysquid.mods.sodium.client.gl.shader;

/** Reads a shader source file from the class path. */
public class ShaderLoader {
    public static String getShaderSource(String name) {
        try (java.io.InputStream in = ShaderLoader.class.getResourceAsStream("/assets/sodium/shaders/" + name)) {
            return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
    }
}
