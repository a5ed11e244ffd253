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

    /** A resource reload: every listener reloads, in the order they registered. */
    public void reload() {
        for (IResourceManagerReloadListener listener : new java.util.ArrayList<>(listeners)) listener.func_110549_a(this);
    }

    /** The resource domains: the folders under assets/ on the class path. */
    public java.util.Set<String> domains() {
        java.util.Set<String> domains = new java.util.TreeSet<>();
        try {
            for (java.net.URL assets : java.util.Collections.list(SimpleReloadableResourceManager.class.getClassLoader().getResources("assets"))) {
                if ("file".equals(assets.getProtocol())) {
                    java.io.File[] folders = new java.io.File(assets.toURI()).listFiles(java.io.File::isDirectory);
                    if (folders != null) for (java.io.File folder : folders) domains.add(folder.getName());
                } else if (assets.openConnection() instanceof java.net.JarURLConnection jar) {
                    for (java.util.jar.JarEntry entry : java.util.Collections.list(jar.getJarFile().entries())) {
                        String[] path = entry.getName().split("/");
                        if (path.length > 2 && path[0].equals("assets")) domains.add(path[1]);
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return domains;
    }
}
