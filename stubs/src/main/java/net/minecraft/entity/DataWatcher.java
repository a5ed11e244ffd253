// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

/** An entity's numbered, synchronised values. */
public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<>();
    public void func_75682_a(int a0, Object a1) {
        if (values.containsKey(a0)) throw new IllegalArgumentException("Duplicate id value for " + a0 + "!");
        values.put(a0, a1);
    }
    public void func_82709_a(int a0, int a1) { values.put(a0, null); }
    private final Map<Integer, Object> changed = new HashMap<>();
    /** A new value; a changed one is kept for the entity's watchers too. */
    public void func_75692_b(int a0, Object a1) { if (!java.util.Objects.equals(values.put(a0, a1), a1)) changed.put(a0, a1 instanceof net.minecraft.item.ItemStack s ? s.func_77946_l() : a1); }
    /** The values changed since the last call, which takes them. */
    public Map<Integer, Object> changes() { Map<Integer, Object> out = new HashMap<>(changed); changed.clear(); return out; }
    private Number num(int a0) { Object v = values.get(a0); return v instanceof Number ? (Number) v : 0; }
    public byte func_75683_a(int a0) { return num(a0).byteValue(); }
    public int func_75679_c(int a0) { return num(a0).intValue(); }
    public float func_111145_d(int a0) { return num(a0).floatValue(); }
    public net.minecraft.item.ItemStack func_82710_f(int a0) { Object v = values.get(a0); return v instanceof net.minecraft.item.ItemStack ? (net.minecraft.item.ItemStack) v : null; }
}
