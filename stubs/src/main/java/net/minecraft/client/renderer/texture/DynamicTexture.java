// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture {
    public void func_147631_c() { }
    public Object func_110552_b() { return null; }
    public DynamicTexture(java.awt.image.BufferedImage a0) { }
    public DynamicTexture() { }
}
