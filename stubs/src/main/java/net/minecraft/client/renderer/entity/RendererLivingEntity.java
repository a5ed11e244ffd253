// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

/** Draws a living entity through its model; drawing does nothing here. */
public class RendererLivingEntity extends Render {
    public net.minecraft.client.model.ModelBase field_77045_g;
    public net.minecraft.client.model.ModelBase field_77046_h;
    public RendererLivingEntity(net.minecraft.client.model.ModelBase a0, float a1) { field_77045_g = a0; field_76989_e = a1; }
    public void func_77042_a(net.minecraft.client.model.ModelBase a0) { field_77046_h = a0; }
    protected void func_77041_b(net.minecraft.entity.EntityLivingBase a0, float a1) { }
    protected void func_77036_a(net.minecraft.entity.EntityLivingBase a0, float a1, float a2, float a3, float a4, float a5, float a6) { }
    /**
     * This is empty here, while Minecraft's version turns the model by the body yaw and tips it
     * over on death.
     */
    protected void func_77043_a(net.minecraft.entity.EntityLivingBase a0, float a1, float a2, float a3) { }
    protected void func_77029_c(net.minecraft.entity.EntityLivingBase a0, float a1) { }
    protected int func_77032_a(net.minecraft.entity.EntityLivingBase a0, int a1, float a2) { return -1; }
    protected void func_82408_c(net.minecraft.entity.EntityLivingBase a0, int a1, float a2) { }
}
