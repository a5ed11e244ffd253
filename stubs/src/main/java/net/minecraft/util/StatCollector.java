// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class StatCollector {
    public static String func_74838_a(Object a0) { return null; }
    public static double func_74837_a(Object a0, long a1) { return 0D; }
    public static String func_74837_a(String a0, int a1, String a2) { return null; }
    public static Object func_74837_a(String a0, int a1, int a2, int a3) { return null; }
    public static String translateToLocal(Object a0) { return null; }
    public static Object translateToLocalFormatted(String a0, int a1) { return null; }
    public static boolean func_94522_b(String a0) { return false; }
}
