package com.teltavel.htgt6.asm;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.storage.SaveHandler;
import net.minecraftforge.common.DimensionManager;

/**
 * Replaces the body of DimensionManager.getCurrentSaveRootDirectory. It answers from the loaded
 * overworld's save handler, or else from the server's save folder, without opening a new save
 * handler, so no session.lock is written just to name a directory.
 */
public final class WorldSaveDirectoryHooks {
    private WorldSaveDirectoryHooks() {
    }

    public static File current() {
        World overworld = DimensionManager.getWorld(0);
        if (overworld != null) {
            Object handler = overworld.func_72860_G();
            if (handler instanceof SaveHandler) return ((SaveHandler) handler).func_75765_b();
        }
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return null;
        Object format = server.func_71254_M();
        String folder = server.func_71270_I();
        if (format == null || folder == null) return null;
        // The save format keeps its saves directory in an instance File field.
        for (Class<?> type = format.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != File.class || Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    File saves = (File) field.get(format);
                    if (saves != null) return new File(saves, folder);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // An unreadable field is skipped; the next one may still name the directory.
                }
            }
        }
        return null;
    }
}
