// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

public class IAttributeInstance {
    public double func_111126_e() { return 0D; }
    public double func_111125_b() { return 0D; }
    public void func_111128_a(double a0) { }
    public net.minecraft.entity.ai.attributes.AttributeModifier func_111127_a(java.util.UUID a0) { return null; }
    public void func_111124_b(net.minecraft.entity.ai.attributes.AttributeModifier a0) { }
    public Object func_111123_a() { return null; }
    public void func_111121_a(net.minecraft.entity.ai.attributes.AttributeModifier a0) { }
}
