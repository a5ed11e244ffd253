/*
 * Walks an object graph from a given root and sets to null every World field that holds exactly
 * the given temporary world. The walk only follows fields whose declared type is a World, a
 * WorldGenerator, or has "Decorator" in its class name. The field list for each class is computed
 * once and cached in a concurrent map, and an identity set stops cycles and repeat visits.
 */
package com.teltavel.htgt6.common.serverutils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenerator;

public final class GenerationReferenceCleanup {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    public static void clear(Object biome, World temporaryWorld) { clear(biome, temporaryWorld, Collections.newSetFromMap(new IdentityHashMap<>())); }
    private static void clear(Object owner, World temporaryWorld, Set<Object> visited) {
        // Visits are tracked by identity, not equals, so objects that compare equal are still each
        // walked, and a cycle ends at the first object seen again.
        if (owner == null || !visited.add(owner)) return;
        for (Field field : fields(owner.getClass())) try {
            Object value = field.get(owner);
            // Only a World field that refers to this exact instance is cleared, and other worlds
            // are left in place. Every other selected field is walked in turn.
            if (World.class.isAssignableFrom(field.getType())) { if (value == temporaryWorld) field.set(owner, null); }
            else clear(value, temporaryWorld, visited);
        } catch (IllegalAccessException e) { throw new IllegalStateException("Cannot release decorator world", e); }
    }
    private static List<Field> fields(Class<?> type) {
        List<Field> known = FIELDS.get(type);
        if (known != null) return known;
        List<Field> result = new ArrayList<>();
        // Superclasses are included so that inherited private fields are found, while static
        // fields are never selected.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) if (!Modifier.isStatic(field.getModifiers())) {
                Class<?> valueType = field.getType();
                if (World.class.isAssignableFrom(valueType) || WorldGenerator.class.isAssignableFrom(valueType) ||
                        valueType.getName().contains("Decorator")) { field.setAccessible(true); result.add(field); }
            }
        }
        // Two threads may build the list for the same class at once; the last put wins, and both
        // lists hold the same fields.
        FIELDS.put(type, result); return result;
    }
    private GenerationReferenceCleanup() {}
}
