/*
 * Runs the main method of each of two fixture classes in a new URLClassLoader. The loader reads
 * Launched.classPath and has the platform loader as its parent. System.out is captured meanwhile,
 * and only the last printed line is returned for each fixture's pass check.
 */
package com.teltavel.htgt6.common.chemical;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import org.junit.jupiter.api.Test;

/** The machines' self-check programs run green, each in its own class loader (they swap the loader and world globals). */
class MachineAnimationSyncFixtureTest {
    @Test
    void theAnimationSyncAndFlotationSelfChecksRunGreen() throws Exception {
        assertTrue(run("com.teltavel.htgt6.common.chemical.MachineAnimationSyncFixture").startsWith("Machine animation sync:"));
        assertTrue(run("com.teltavel.htgt6.common.flotation.FlotationChamberFixture").startsWith("Flotation contracts PASS"));
    }

    private static String run(String fixture) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flushing stream; the finally block restores the old System.out even when main
        // throws.
        System.setOut(new PrintStream(out, true));
        // The try-with-resources closes the loader after main returns or throws.
        try (URLClassLoader loader = new URLClassLoader(Launched.classPath(), ClassLoader.getPlatformClassLoader())) {
            Class.forName(fixture, true, loader).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(old);
        }
        // Only the last line of the trimmed output is returned, so earlier lines do not affect the
        // check.
        String[] lines = out.toString().trim().split("\n");
        return lines[lines.length - 1];
    }
}
