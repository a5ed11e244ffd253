// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public class I18n {
    /** Without language files the key itself is the text, followed by its arguments. */
    public static String func_135052_a(String key, Object... args) {
        StringBuilder out = new StringBuilder(key);
        for (Object arg : args) out.append(' ').append(arg);
        return out.toString();
    }
}
