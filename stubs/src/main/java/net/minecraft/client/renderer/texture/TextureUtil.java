// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class TextureUtil {
    public static void func_147955_a(int[][] data, int width, int height, int x, int y, boolean blur, boolean clamp) { }
}
