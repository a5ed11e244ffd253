// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

/** Draws players; turning the body to its yaw is the whole of its corpse rotation (drawing does nothing here). */
public class RenderPlayer extends RendererLivingEntity {
    public RenderPlayer() { super(new net.minecraft.client.model.ModelBiped(), 0.5F); }
    protected void func_77043_a(net.minecraft.client.entity.AbstractClientPlayer a0, float a1, float a2, float a3) { super.func_77043_a(a0, a1, a2, a3); }
    @Override protected void func_77043_a(net.minecraft.entity.EntityLivingBase a0, float a1, float a2, float a3) { if (a0 instanceof net.minecraft.client.entity.AbstractClientPlayer p) func_77043_a(p, a1, a2, a3); }
}
