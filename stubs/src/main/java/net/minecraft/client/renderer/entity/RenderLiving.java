// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderLiving {
    public Object field_77046_h;
    public Object field_77045_g;
    public void func_77042_a(net.minecraft.client.model.ModelBase a0) { }
    public void func_110776_a(net.minecraft.util.ResourceLocation a0) { }
}
