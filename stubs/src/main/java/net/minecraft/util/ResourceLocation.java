// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ResourceLocation {
    public Object func_110624_b() { return null; }
    public String toString() { return null; }
    public ResourceLocation(String a0) { }
    public ResourceLocation(String a0, String a1) { }
    public ResourceLocation() { }
}
