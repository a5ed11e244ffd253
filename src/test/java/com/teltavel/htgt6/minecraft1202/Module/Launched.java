package com.teltavel.htgt6.minecraft1202.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import net.minecraft.launchwrapper.Launch;

/** Starts the program (server side) once for the gameplay tests and runs probes inside its class loader. */
public final class Launched {
    private static ClassLoader loader;
    private static String log;

    private Launched() {}

    /** Runs the probe (a public static Callable class with a no-argument constructor) after the start. */
    public static synchronized String call(Class<? extends Callable<?>> probe) throws Exception {
        if (loader == null) {
            PrintStream old = System.out;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            try {
                Launch.run(false, Files.createTempDirectory("gameplay").toFile(), "default", new ByteArrayInputStream(new byte[0]));
            } finally {
                System.setOut(old);
            }
            log = out.toString(StandardCharsets.UTF_8);
            loader = Launch.classLoader;
        }
        Object p = Class.forName(probe.getName(), true, loader).getDeclaredConstructor().newInstance();
        return String.valueOf(((Callable<?>) p).call());
    }

    /** What the start printed. */
    public static String log() { return log; }
}
