// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite extends net.minecraft.util.IIcon {
    protected TextureAtlasSprite() { }
    private String iconName;
    public TextureAtlasSprite(String name) { iconName = name; }
    public String func_94215_i() { return iconName; }
    public boolean hasCustomLoader(net.minecraft.client.resources.IResourceManager manager, net.minecraft.util.ResourceLocation location) { return false; }
    public boolean load(net.minecraft.client.resources.IResourceManager manager, net.minecraft.util.ResourceLocation location) { return true; }
    public java.util.List<int[][]> field_110976_a = new java.util.ArrayList<>();
    public int field_110973_g;
    public double field_110983_h;
    public int field_130223_c;
    public int field_130224_d;
    public int field_110975_c;
    public int field_110974_d;
    /**
     * This always returns null, while Minecraft returns frame a0 of field_110976_a, which the
     * empty func_147964_a never fills.
     */
    public int[][] func_147965_a(int a0) { return null; }
    public void func_147964_a(java.awt.image.BufferedImage[] a0, net.minecraft.client.resources.data.AnimationMetadataSection a1, boolean a2) { }
    public void func_94219_l() { }
}
