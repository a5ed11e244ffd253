// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderLiving extends RendererLivingEntity {
    public RenderLiving(net.minecraft.client.model.ModelBase a0, float a1) { super(a0, a1); }
    public void func_76986_a(net.minecraft.entity.EntityLiving a0, double a1, double a2, double a3, float a4, float a5) { }
}
