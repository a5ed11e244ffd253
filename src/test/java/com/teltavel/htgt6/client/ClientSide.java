package com.teltavel.htgt6.client;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import net.minecraft.launchwrapper.Launch;

/** Starts the client side, then runs a check inside the started game's class loader, where the registered objects live. */
public final class ClientSide {
    private ClientSide() { }

    public static void check(Path home, Class<? extends Runnable> check) throws Throwable {
        Launch.run(true, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        try {
            Constructor<?> inside = Class.forName(check.getName(), true, Launch.classLoader).getDeclaredConstructor();
            inside.setAccessible(true);
            ((Runnable) inside.newInstance()).run();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The handler objects registered on a bus, for checks that call them without the GL work of other handlers (no GL context here). */
    public static java.util.Set<Object> handlers(cpw.mods.fml.common.eventhandler.EventBus bus) {
        try {
            java.lang.reflect.Field registered = bus.getClass().getDeclaredField("registered");
            registered.setAccessible(true);
            return ((java.util.Map<Object, ?>) registered.get(bus)).keySet();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
