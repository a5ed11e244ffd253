// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class StatCollector {
    /** No language files are loaded here, so a key stands for itself. */
    public static String func_74838_a(String a0) { return a0; }
    public static String func_74837_a(String key, Object... args) {
        String format = func_74838_a(key);
        return format == null ? key : String.format(format, args);
    }
    public static String translateToLocal(String a0) { return a0; }
    public static String translateToLocalFormatted(String a0, Object... a1) { return func_74837_a(a0, a1); }
    public static boolean func_94522_b(String a0) { return false; }
}
