// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

/**
 * Its methods make no OpenGL calls, and func_77475_a only records the lightmap coordinates.
 */
public class OpenGlHelper {
    public static float lastBrightnessY;
    public static int field_77476_b = 33985;
    public static float lastBrightnessX;
    public static int field_77478_a = 33984;
    public static void func_148821_a(int a0, int a1, int a2, int a3) { }
    public static void func_77473_a(int a0) { }
    public static void func_77475_a(int a0, float a1, float a2) { if (a0 == field_77476_b) { lastBrightnessX = a1; lastBrightnessY = a2; } }
}
