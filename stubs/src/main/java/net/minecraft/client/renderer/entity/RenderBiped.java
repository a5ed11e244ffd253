// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderBiped extends RenderLiving {
    public net.minecraft.client.model.ModelBiped field_77071_a;
    /**
     * Both models stay null because func_82421_b is empty, while Minecraft's constructor fills
     * them.
     */
    public net.minecraft.client.model.ModelBiped field_82423_g;
    public net.minecraft.client.model.ModelBiped field_82425_h;
    public RenderBiped(net.minecraft.client.model.ModelBiped a0, float a1) { super(a0, a1); field_77071_a = a0; }
    protected void func_77029_c(net.minecraft.entity.EntityLiving a0, float a1) { }
    protected void func_82421_b() { }
}
