/*
 * Builds and tracks extra WorldServer instances that work on plain Forge servers and on hybrid
 * servers that also run the Bukkit API. Bukkit is reached only through reflection, so the class
 * still loads when Bukkit is absent. create picks a construction path by probing WorldServer's
 * constructors and methods, prepareInfo reconciles the dimension stored in a WorldInfo, and
 * loadedByName finds a world Bukkit already holds. initialized and loaded must be called in that
 * order for each world, and they share the lifecycle map so each Bukkit world event is published
 * at most once per world.
 */
package com.teltavel.htgt6.common.multiworld;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.WorldInfo;

public final class MultiWorldServerFactory {
    /**
     * Per-world stage: 1 after the init event, 2 after the load event. Weak keys let unloaded
     * worlds drop out without explicit removal.
     */
    private static final Map<WorldServer, Integer> lifecycle = new WeakHashMap<>();

    static void initialized(WorldServer world) {
        // Repeat calls return here, so the init event fires at most once for a world.
        if (lifecycle.containsKey(world)) return;
        fireWorldEvent(world, "WorldInitEvent");
        lifecycle.put(world, 1);
    }

    static void loaded(WorldServer world) {
        // Only a world at stage 1 advances. A world never initialized, or already loaded, is
        // skipped, so calling loaded before initialized publishes nothing.
        if (!Integer.valueOf(1).equals(lifecycle.get(world))) return;
        fireWorldEvent(world, "WorldLoadEvent");
        lifecycle.put(world, 2);
    }

    private static void fireWorldEvent(WorldServer world, String eventName) {
        try {
            Method getWorld;
            try {
                getWorld = world.getClass().getMethod("getWorld");
            } catch (NoSuchMethodException forgeOnly) {
                return;
            }
            Class<?> bukkit = Class.forName("org.bukkit.Bukkit");
            Class<?> worldType = Class.forName("org.bukkit.World");
            Class<?> eventType = Class.forName("org.bukkit.event.Event");
            Object event = Class.forName("org.bukkit.event.world." + eventName)
                .getConstructor(worldType)
                .newInstance(getWorld.invoke(world));
            Object manager = bukkit.getMethod("getPluginManager").invoke(null);
            Class.forName("org.bukkit.plugin.PluginManager")
                .getMethod("callEvent", eventType)
                .invoke(manager, event);
        } catch (InvocationTargetException failure) {
            throw new IllegalStateException("Bukkit " + eventName + " failed", failure.getCause());
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot publish Bukkit " + eventName, failure);
        }
    }

    public static WorldServer loadedByName(String name) {
        try {
            Class<?> bukkit;
            try {
                bukkit = Class.forName("org.bukkit.Bukkit");
            } catch (ClassNotFoundException forgeOnly) {
                return null;
            }
            Object world = bukkit.getMethod("getWorld", String.class).invoke(null, name);
            // getHandle turns the Bukkit world back into the server world it wraps; a name Bukkit
            // does not know gives null.
            return world == null ? null : (WorldServer) world.getClass().getMethod("getHandle").invoke(world);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inspect Bukkit world " + name, e);
        }
    }

    public static void prepareInfo(WorldInfo info, int dimension) {
        try {
            Method getter = info.getClass().getMethod("getDimension");
            int saved = ((Number) getter.invoke(info)).intValue();
            // A saved 0 counts as unset. Saved 0 with dimension 7 is overwritten with 7, saved 7
            // passes, and saved 5 against 7 throws.
            if (saved != 0 && saved != dimension) {
                throw new IllegalStateException("Saved dimension mismatch: " + saved + " != " + dimension);
            }
            info.getClass().getMethod("setDimension", int.class).invoke(info, dimension);
        } catch (NoSuchMethodException ignored) {
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot set hybrid world dimension", failure);
        }
    }

    /**
     * Finds the public eight-argument constructor that also takes a Bukkit environment and chunk
     * generator, and returns null when none matches. Those two parameters are matched by class
     * name because the Bukkit classes may not be loadable.
     */
    public static Constructor<?> independentConstructor(Class<?> worldClass) {
        for (Constructor<?> constructor : worldClass.getConstructors()) {
            Class<?>[] p = constructor.getParameterTypes();
            if (p.length == 8
                    && p[0] == MinecraftServer.class
                    && p[1] == ISaveHandler.class
                    && p[2] == String.class
                    && p[3] == int.class
                    && p[4] == WorldSettings.class
                    && p[5] == Profiler.class
                    && p[6].getName().equals("org.bukkit.World$Environment")
                    && p[7].getName().equals("org.bukkit.generator.ChunkGenerator")) {
                return constructor;
            }
        }
        return null;
    }

    public static WorldServer create(MinecraftServer server, ISaveHandler save, String name, int dimension, WorldSettings settings,
                                     Profiler profiler) {
        Constructor<?> constructor = independentConstructor(WorldServer.class);
        // With no such constructor, a WorldServer lacking getWorld is plain Forge and gets the
        // vanilla constructor. A hybrid build with some other constructor shape is refused instead
        // of falling back to a shared world.
        if (constructor == null) {
            try {
                WorldServer.class.getMethod("getWorld");
            } catch (NoSuchMethodException vanillaForge) {
                return new WorldServer(server, save, name, dimension, settings, profiler);
            }
            throw new IllegalStateException("Unsupported hybrid WorldServer constructor; refusing a shared-world fallback");
        }
        try {
            // A name Bukkit already knows would collide with a world loaded elsewhere, so
            // construction stops before any world is built.
            Object occupied = Class.forName("org.bukkit.Bukkit").getMethod("getWorld", String.class).invoke(null, name);
            if (occupied != null) {
                throw new IllegalStateException("Bukkit world name already loaded: " + name + "; another world manager may own it");
            }
            Object environment = Enum.valueOf((Class<Enum>) constructor.getParameterTypes()[6], "NORMAL");
            // Passes the NORMAL environment and a null chunk generator as the last two arguments.
            return (WorldServer) constructor.newInstance(server, save, name, dimension, settings, profiler, environment, null);
        } catch (InvocationTargetException failure) {
            throw new IllegalStateException("Independent multiworld construction failed", failure.getCause());
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot construct independent hybrid world", failure);
        }
    }

    private MultiWorldServerFactory() {
    }
}
