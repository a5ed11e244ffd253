// Stand-in for Minecraft (net.minecraft.client.resources.data): only what this project calls.
package net.minecraft.client.resources.data;

/**
 * Nothing fills the frames, so the frame count is always 0 and the frame time 1; Minecraft reads
 * both from a texture's metadata.
 */
public class AnimationMetadataSection {
    private final java.util.List<int[]> frames = new java.util.ArrayList<>(); private int frameTime = 1;
    public int func_110473_c() { return frames.size(); }
    public int func_110468_c(int a0) { return frames.get(a0)[0]; }
    public int func_110472_a(int a0) { int t = frames.get(a0)[1]; return t < 0 ? frameTime : t; }
    public int func_110469_d() { return frameTime; }
}
