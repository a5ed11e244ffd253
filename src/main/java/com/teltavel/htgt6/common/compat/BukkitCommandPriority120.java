/*
 * Gives three mod commands priority on a server that also runs Bukkit. Each command's name and its
 * "hitech6:" alias are put into the Forge command map. They are removed from the getCommandMap map
 * and replaced in the getCraftCommandMap map by a ModCustomCommand bridge. Without
 * org.bukkit.Bukkit on the classpath, nothing happens. MinecraftServer.func_71276_C() must already
 * return a server, and any reflective failure becomes an IllegalStateException.
 */
package com.teltavel.htgt6.common.compat;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandGameMode120;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandSpectate120;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;

public final class BukkitCommandPriority120 {

    public static void install() {
        Class<?> bukkit;
        try {
            bukkit = Class.forName("org.bukkit.Bukkit");
        } catch (ClassNotFoundException forgeOnly) {
            return;
        }
        try {
            Object server = bukkit.getMethod("getServer").invoke(null);
            Class<?> wrapper = Class.forName("org.bukkit.craftbukkit.v1_7_R4.command.ModCustomCommand");
            Constructor<?> constructor = wrapper.getConstructor(String.class);
            CommandBase[] commands = { new HiTech6MultiWorld.Command(), new CommandGameMode120(), new CommandSpectate120() };
            Map<String, Object> forge = MinecraftServer.func_71276_C().func_71187_D().func_71555_a();
            // Both maps are read through the private knownCommands field of SimpleCommandMap. The
            // first pass only removes each label, and the second pass puts a fresh bridge under
            // it.
            for (String accessor : new String[] { "getCommandMap", "getCraftCommandMap" }) {
                Object map = server.getClass().getMethod(accessor).invoke(server);
                Field field = Class.forName("org.bukkit.command.SimpleCommandMap").getDeclaredField("knownCommands");
                field.setAccessible(true);
                Map<String, Object> known = (Map) field.get(map);
                for (CommandBase command : commands) {
                    String name = command.func_71517_b().toLowerCase(Locale.ROOT);
                    // For example, a command whose func_71517_b returns "GameMode" is registered
                    // as "gamemode" and "hitech6:gamemode". Locale.ROOT keeps this lowercasing
                    // independent of the server's locale.
                    for (String label : new String[] { name, "hitech6:" + name }) {
                        forge.put(label, command);
                        if (accessor.equals("getCommandMap")) {
                            known.remove(label);
                        } else {
                            Object bridge = constructor.newInstance(label);
                            // The null is wrapped in a one-element Object array so that invoke
                            // passes it as the argument instead of reading it as an empty varargs
                            // array.
                            wrapper.getMethod("setPermission", String.class).invoke(bridge, new Object[] { null });
                            known.put(label, bridge);
                        }
                    }
                }
            }
            LogManager.getLogger("HiTech6MW")
                    .info("HiTech6 command priority installed: hitech6mw, gamemode, spectate");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot install HiTech6 command priority", e);
        }
    }

    private BukkitCommandPriority120() {
    }
}
