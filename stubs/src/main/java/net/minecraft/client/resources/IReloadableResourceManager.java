// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
    void func_110542_a(IResourceManagerReloadListener listener);
}
