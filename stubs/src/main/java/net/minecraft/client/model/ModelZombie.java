// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelZombie {
    public Object field_78095_p;
    public Object field_78093_q;
    public Object field_78091_s;
    public Object field_78117_n;
    public Object field_78120_m;
    public Object field_78119_l;
    public void func_78088_a(net.minecraft.entity.EntityLivingBase a0, float a1, float a2, float a3, float a4, float a5, float a6) { }
}
