// Stand-in for Minecraft (net.minecraft.client.resources): only what this project calls.
package net.minecraft.client.resources;

public class IResource {
    public java.io.InputStream func_110527_b() { return null; }
    public Object func_110526_a(String a0) { return null; }
}
