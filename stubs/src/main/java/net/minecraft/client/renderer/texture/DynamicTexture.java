// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(java.awt.image.BufferedImage a0) { }
    public DynamicTexture() { }
}
