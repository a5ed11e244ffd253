// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    protected TextureAtlasSprite() { }
    public TextureAtlasSprite(String name) { }
    public boolean hasCustomLoader(net.minecraft.client.resources.IResourceManager manager, net.minecraft.util.ResourceLocation location) { return false; }
    public boolean load(net.minecraft.client.resources.IResourceManager manager, net.minecraft.util.ResourceLocation location) { return true; }
    public Object field_110976_a;
    public int field_110973_g;
    public double field_110983_h;
    public Object field_130223_c;
    public Object field_130224_d;
    public Object field_110975_c;
    public Object field_110974_d;
    public int[][] func_147965_a(int a0) { return null; }
    public void func_147964_a(java.awt.image.BufferedImage[] a0, Object a1, boolean a2) { }
}
