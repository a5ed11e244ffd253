// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class ISound {
    public net.minecraft.util.ResourceLocation func_147650_b() { return null; }
    public double func_147653_e() { return 0D; }
    public Object func_147656_j() { return null; }
    public Object func_147649_g() { return null; }
    public Object func_147654_h() { return null; }
    public Object func_147651_i() { return null; }
}
