// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** An attribute's base value and the modifiers applied to it. */
public class IAttributeInstance {
    private final IAttribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    /** The changed attributes of the map that holds this one, which this one joins when its base or modifiers change. */
    java.util.Set<IAttributeInstance> changed;
    public IAttributeInstance(IAttribute a0) { attribute = a0; base = a0.func_111110_b(); }
    private void changed() { if (changed != null) changed.add(this); }
    public IAttribute func_111123_a() { return attribute; }
    public double func_111125_b() { return base; }
    public void func_111128_a(double a0) { base = a0; changed(); }
    public AttributeModifier func_111127_a(UUID a0) { return modifiers.get(a0); }
    public void func_111121_a(AttributeModifier a0) { modifiers.put(a0.func_111167_a(), a0); changed(); }
    public void func_111124_b(AttributeModifier a0) { if (modifiers.remove(a0.func_111167_a()) != null) changed(); }
    public java.util.Collection<AttributeModifier> func_111122_c() { return modifiers.values(); }
    public void func_142049_d() { modifiers.clear(); changed(); }
    public double func_111126_e() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 0) value += m.func_111164_d();
        double result = value;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 1) result += value * m.func_111164_d();
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 2) result *= 1.0D + m.func_111164_d();
        return attribute instanceof RangedAttribute ? ((RangedAttribute) attribute).func_111109_a(result) : result;
    }
}
