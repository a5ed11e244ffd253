// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

/** A resource pack read from a folder: names are paths below it. */
public class FolderResourcePack implements IResourcePack {
    private final java.io.File root;
    public FolderResourcePack(java.io.File a0) { root = a0; }
    protected boolean func_110593_b(String a0) { return new java.io.File(root, a0).isFile(); }
    protected java.io.InputStream func_110591_a(String a0) throws java.io.IOException { return new java.io.FileInputStream(new java.io.File(root, a0)); }
}
