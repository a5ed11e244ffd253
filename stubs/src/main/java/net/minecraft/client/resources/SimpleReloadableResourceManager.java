// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

/** The game's resources: assets/DOMAIN/PATH from the class path; reload listeners are kept and told on registration. */
public class SimpleReloadableResourceManager implements IReloadableResourceManager {
    public final java.util.List<IResourceManagerReloadListener> listeners = new java.util.ArrayList<>();

    public IResource func_110536_a(net.minecraft.util.ResourceLocation location) throws java.io.IOException {
        String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        if (SimpleReloadableResourceManager.class.getResource(path) == null) throw new java.io.FileNotFoundException(location.toString());
        return new IResource() {
            @Override public java.io.InputStream func_110527_b() { return SimpleReloadableResourceManager.class.getResourceAsStream(path); }
        };
    }

    public void func_110542_a(IResourceManagerReloadListener listener) {
        listeners.add(listener);
        listener.func_110549_a(this);
    }
}
