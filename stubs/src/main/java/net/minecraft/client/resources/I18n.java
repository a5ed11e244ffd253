// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public class I18n {
    public static void func_135052_a(Object a0, int a1) { }
    public static String func_135052_a(String a0) { return null; }
}
