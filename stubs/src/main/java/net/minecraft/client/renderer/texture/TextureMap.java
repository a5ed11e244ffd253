// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class TextureMap implements IIconRegister {
    public net.minecraft.util.IIcon func_94245_a(String a0) { return null; }
    private final int textureType;
    public TextureMap() { this(0); }
    public TextureMap(int type) { textureType = type; }
    public int func_130086_a() { return textureType; }
    public static Object field_110575_b;
    public static Object field_110576_c;
    public void setTextureEntry(String a0, net.minecraft.client.renderer.texture.TextureAtlasSprite a1) { }
    public net.minecraft.util.IIcon getTextureExtry(String a0) { return null; }
}
