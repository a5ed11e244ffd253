// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class SimpleTexture {
    public SimpleTexture(net.minecraft.util.ResourceLocation a0) { }
    public SimpleTexture() { }
    public void func_110551_a(net.minecraft.client.resources.IResourceManager a0) throws java.io.IOException { }
}
