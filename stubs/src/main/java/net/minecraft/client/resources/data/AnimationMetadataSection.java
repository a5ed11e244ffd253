// Stand-in for Minecraft (net.minecraft.client.resources.data): only what this project calls.
package net.minecraft.client.resources.data;

public class AnimationMetadataSection {
    public Object func_110473_c() { return null; }
    public Object func_110468_c(int a0) { return null; }
    public Object func_110469_d() { return null; }
}
