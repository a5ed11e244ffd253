// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

/** Draws one kind of entity; drawing does nothing here. */
public class Render {
    protected float field_76989_e;
    protected RenderManager field_76990_c = RenderManager.field_78727_a;
    protected net.minecraft.util.ResourceLocation func_110775_a(net.minecraft.entity.Entity a0) { return null; }
    public void func_76986_a(net.minecraft.entity.Entity a0, double a1, double a2, double a3, float a4, float a5) { }
    public void func_110776_a(net.minecraft.util.ResourceLocation a0) { }
}
