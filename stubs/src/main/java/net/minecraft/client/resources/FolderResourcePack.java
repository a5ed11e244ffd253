// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public class FolderResourcePack {
    public FolderResourcePack(java.io.File a0) { }
    public FolderResourcePack() { }
    public boolean func_110593_b(String a0) { return false; }
    public java.io.InputStream func_110591_a(String a0) { return null; }
}
