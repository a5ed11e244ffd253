package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.io.InputStream;

/** Opens a bundled resource by absolute path, or returns null when it is absent. */
public final class BackportResourceLoader120 {
    private BackportResourceLoader120() {}

    public static InputStream open(Class<?> owner, String path) {
        InputStream input = owner.getResourceAsStream(path);
        if (input == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) input = loader.getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
        }
        return input;
    }
}
