// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

/**
 * A model's texture size, 64 by 32 unless a subclass sets it, and its render and pose methods,
 * which do nothing here.
 */
public class ModelBase {
    public int field_78090_t = 64;
    public int field_78089_u = 32;
    public boolean field_78091_s;
    public float field_78095_p;
    public boolean field_78093_q;
    public void func_78088_a(net.minecraft.entity.Entity a0, float a1, float a2, float a3, float a4, float a5, float a6) { }
    public void func_78087_a(float a0, float a1, float a2, float a3, float a4, float a5, net.minecraft.entity.Entity a6) { }
    public void func_78086_a(net.minecraft.entity.EntityLivingBase a0, float a1, float a2, float a3) { }
}
