// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

import java.util.*;

/**
 * Blocks or items by "modid:name" and by number. The mod registry (GameRegistry) puts here what it registers;
 * numbers are given out in the order objects are first asked for.
 */
public class RegistryNamespaced<T> implements Iterable<T> {
    private final Map<String, T> byName = new LinkedHashMap<>();
    private final Map<Object, String> names = new IdentityHashMap<>();
    private final Map<Integer, T> byId = new HashMap<>();
    private final Map<Object, Integer> ids = new IdentityHashMap<>();
    private int nextId = 1;

    private void addObjectRaw(int id, String name, Object value) {
        @SuppressWarnings("unchecked") T v = (T) value;
        byName.put(name, v); names.put(v, name); byId.put(id, v); ids.put(v, id);
        if (id >= nextId) nextId = id + 1;
    }
    /** Puts an object under a name (the mod registry calls this for what it registers). */
    public void func_82595_a(String a0, T a1) { byName.put(a0, a1); names.put(a1, a0); func_148757_b(a1); }
    public T func_82594_a(String a0) { return byName.get(a0.indexOf(':') < 0 ? "minecraft:" + a0 : a0); }
    public String func_148750_c(Object a0) { return a0 == null ? null : names.get(a0); }
    @SuppressWarnings("unchecked")
    public int func_148757_b(Object a0) {
        if (a0 == null) return -1;
        Integer id = ids.get(a0);
        if (id == null) { id = nextId++; byId.put(id, (T) a0); ids.put(a0, id); }
        return id;
    }
    public T func_148754_a(int a0) { return byId.get(a0); }
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(new ArrayList<>(byId.values())).iterator(); }
}
