// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public interface IResourceManager {
    net.minecraft.client.resources.IResource func_110536_a(net.minecraft.util.ResourceLocation a0) throws java.io.IOException;
}
