// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

public class AttributeModifier {
    public double func_111164_d() { return 0D; }
    public Object func_111169_c() { return null; }
    public AttributeModifier(java.util.UUID a0, String a1, double a2, int a3) { }
    public AttributeModifier() { }
}
