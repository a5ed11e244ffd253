/*
 * Adds a SPECTATOR constant with value 3 to Bukkit's GameMode enum when Bukkit is present. init
 * probes for the class and hands it to register. parseMode turns a mode string into an int through
 * Spectator120.modeName and Integer.parseInt.
 */
package com.teltavel.htgt6.common.compat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraftforge.common.util.EnumHelper;

public final class BukkitSpectator120 {

    public static void init() {
        Class<?> mode;
        try {
            mode = Class.forName("org.bukkit.GameMode");
        } catch (ClassNotFoundException forgeOnly) {
            return;
        }
        register(mode);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void register(Class<?> mode) {
        try {
            // If value 3 is already taken, it must be SPECTATOR, which makes repeat calls a no-op.
            // Any other constant in that slot aborts with an exception.
            Object existing = mode.getMethod("getByValue", int.class).invoke(null, 3);
            if (existing != null) {
                if (!((Enum) existing).name().equals("SPECTATOR")) {
                    throw new IllegalStateException("Bukkit GameMode 3 is occupied");
                }
                return;
            }
            Object spectator = EnumHelper.addEnum(mode, "SPECTATOR", new Class[] { int.class },
                    new Object[] { Integer.valueOf(3) });
            if (spectator == null) {
                throw new IllegalStateException("Cannot register Bukkit SPECTATOR");
            }
            // EnumHelper does not touch Bukkit's static BY_ID map, so key 3 is added to it by hand
            // through reflection.
            Field ids = mode.getDeclaredField("BY_ID");
            ids.setAccessible(true);
            ((Map) ids.get(null)).put(Integer.valueOf(3), spectator);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot integrate Bukkit spectator mode", e);
        }
    }

    public static int parseMode(String value) {
        return Integer.parseInt(Spectator120.modeName(value));
    }

    private BukkitSpectator120() {
    }
}
