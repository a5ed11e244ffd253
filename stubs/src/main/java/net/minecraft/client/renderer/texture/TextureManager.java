// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

/**
 * Every method here is empty or returns null, unlike Minecraft, whose manager loads, looks up,
 * binds and deletes textures.
 */
public class TextureManager {
    public void func_147645_c(net.minecraft.util.ResourceLocation a0) { }
    public Object func_110581_b(net.minecraft.util.ResourceLocation a0) { return null; }
    public void func_110579_a(net.minecraft.util.ResourceLocation a0, net.minecraft.client.renderer.texture.AbstractTexture a1) { }
    public void func_110577_a(Object a0) { }
}
