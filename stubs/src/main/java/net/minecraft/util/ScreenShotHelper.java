// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ScreenShotHelper {
    public static void func_148259_a(java.io.File a0, String a1, int a2, int a3, net.minecraft.client.shader.Framebuffer a4) { }
}
