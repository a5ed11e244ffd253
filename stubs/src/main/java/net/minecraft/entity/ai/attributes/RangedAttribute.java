// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue, min, max;
    /**
     * Unlike vanilla, nothing checks that min, default and max are in order.
     */
    public RangedAttribute(String a0, double a1, double a2, double a3) { name = a0; defaultValue = a1; min = a2; max = a3; }
    public String func_111108_a() { return name; }
    public double func_111110_b() { return defaultValue; }
    public double func_111109_a(double a0) { return Math.max(min, Math.min(max, a0)); }
}
