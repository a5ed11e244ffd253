// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

/** A map that answers a default value for keys it does not hold. */
public class RegistryDefaulted {
    private final java.util.Map<Object, Object> map = new java.util.HashMap<>();
    private final Object defaultObject;
    public RegistryDefaulted(Object a0) { defaultObject = a0; }
    public void func_82595_a(Object a0, Object a1) { map.put(a0, a1); }
    public Object func_82594_a(Object a0) { Object v = map.get(a0); return v == null ? defaultObject : v; }
}
