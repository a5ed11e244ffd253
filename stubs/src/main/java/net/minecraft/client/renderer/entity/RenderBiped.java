// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderBiped {
    public Object field_77045_g;
    public Object field_82423_g;
    public Object field_82425_h;
    public Object field_77071_a;
    public void func_110776_a(net.minecraft.util.ResourceLocation a0) { }
}
