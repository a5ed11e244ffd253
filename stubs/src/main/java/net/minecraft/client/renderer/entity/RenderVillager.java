// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderVillager extends RenderLiving {
    public RenderVillager() { super(new net.minecraft.client.model.ModelBase(), 0.5F); }
    protected net.minecraft.util.ResourceLocation func_110775_a(net.minecraft.entity.passive.EntityVillager a0) { return null; }
}
