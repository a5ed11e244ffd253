// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public interface ISound {
    enum AttenuationType { NONE, LINEAR }
    net.minecraft.util.ResourceLocation func_147650_b();
    float func_147653_e();
    AttenuationType func_147656_j();
    float func_147649_g();
    float func_147654_h();
    float func_147651_i();
}
