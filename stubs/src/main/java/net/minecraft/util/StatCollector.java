// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class StatCollector {
    /** No language files are loaded here, so a key stands for itself. */
    public static String func_74838_a(String a0) { return a0; }
    public static String func_74837_a(String key, Object... args) {
        String format = func_74838_a(key);
        return format == null ? key : String.format(format, args);
    }
    public static boolean func_94522_b(String a0) { return false; }
}
