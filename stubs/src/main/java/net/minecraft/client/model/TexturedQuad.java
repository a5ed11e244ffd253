// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class TexturedQuad {
    public PositionTextureVertex[] field_78239_a;
    public TexturedQuad(PositionTextureVertex... a0) { field_78239_a = a0; }
}
