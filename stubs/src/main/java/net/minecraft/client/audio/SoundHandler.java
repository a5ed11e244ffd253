// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundHandler implements net.minecraft.client.resources.IResourceManagerReloadListener {
    public void func_110549_a(net.minecraft.client.resources.IResourceManager a0) { }
    public Object func_147680_a(net.minecraft.util.ResourceLocation a0) { return null; }
}
