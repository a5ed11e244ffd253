package com.teltavel.htgt6.common.chemical;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The machines' self-check programs run green, each in its own class loader (they swap the loader and world globals). */
class MachineAnimationSyncFixtureTest {
    @Test
    void theAnimationSyncAndFlotationSelfChecksRunGreen() throws Exception {
        assertTrue(run("com.teltavel.htgt6.common.chemical.MachineAnimationSyncFixture").startsWith("Machine animation sync:"));
        assertTrue(run("com.teltavel.htgt6.common.flotation.FlotationChamberFixture").startsWith("Flotation contracts PASS"));
    }

    private static String run(String fixture) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class.forName(fixture, true, loader).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().trim().split("\n");
        return lines[lines.length - 1];
    }
}
