// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes registered on one entity, by name. */
public class BaseAttributeMap {
    private final Map<String, IAttributeInstance> byName = new LinkedHashMap<>();
    private final java.util.Set<IAttributeInstance> changed = new java.util.LinkedHashSet<>();
    public IAttributeInstance func_111150_b(IAttribute a0) { return byName.computeIfAbsent(a0.func_111108_a(), k -> { IAttributeInstance i = new IAttributeInstance(a0); i.changed = changed; return i; }); }
    /** The attributes whose base or modifiers changed since this set was last cleared (the server's tracker sends and clears it). */
    public java.util.Set<IAttributeInstance> func_111161_b() { return changed; }
    public IAttributeInstance func_111151_a(IAttribute a0) { return byName.get(a0.func_111108_a()); }
    public IAttributeInstance func_111152_a(String a0) { return byName.get(a0); }
    public Collection<IAttributeInstance> func_111146_a() { return byName.values(); }
    public void func_111147_b(com.google.common.collect.Multimap<String, AttributeModifier> a0) {
        for (Map.Entry<String, AttributeModifier> e : a0.entries()) {
            IAttributeInstance i = byName.get(e.getKey());
            if (i != null) { i.func_111124_b(e.getValue()); i.func_111121_a(e.getValue()); }
        }
    }
}
