/*
 * Runs the whole program through Launch.run as a server with a temporary home and scripted console
 * input, capturing what it prints. The test checks the order of the startup messages, the
 * console's replies and the config folder. It also uses reflection on the class loader the start
 * created to check registered transformers and filled annotation fields. start puts back every
 * launcher global it changes, so other tests keep their loader.
 */
package net.minecraft.launchwrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program the way the README does and reads what it prints. */
class LaunchTest {
    @TempDir
    Path home;

    /**
     * The loader the start created; kept so the test can look up classes it defined.
     */
    private LaunchClassLoader launched;

    /** Starts the server with this console input; the launcher's globals are put back afterwards, the started class loader kept. */
    private String start(String console) throws Exception {
        // Saves System.out, the launcher globals and the context loader, which the run replaces.
        PrintStream old = System.out;
        LaunchClassLoader loader = Launch.classLoader;
        File minecraftHome = Launch.minecraftHome;
        java.util.Map<String, Object> blackboard = Launch.blackboard;
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // false starts the server; the console reads its two commands from this stream.
            Launch.run(false, home.toFile(), "default", new ByteArrayInputStream(console.getBytes(StandardCharsets.UTF_8)));
            // Only set when run returns normally.
            launched = Launch.classLoader;
        } finally {
            System.setOut(old);
            Launch.classLoader = loader;
            Launch.minecraftHome = minecraftHome;
            Launch.blackboard = blackboard;
            Thread.currentThread().setContextClassLoader(context);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startsEachModThroughItsPhasesAndRunsTheConsole() throws Exception {
        // An unknown command and an attribute query for a player who is not in the world.
        String out = start("nosuchcommand\nattribute Steve generic.maxHealth base get\n");
        int construction = out.indexOf("[Launch] htgt6_watcher: construction");
        int preInit = out.indexOf("[Launch] htgt6_watcher: preInit");
        int started = out.indexOf("[Launch] server started");
        // indexOf gives -1 for a missing line, so this checks both presence and order:
        // construction, then preInit, then server started.
        assertTrue(construction >= 0 && preInit > construction && started > preInit, out);
        assertTrue(out.contains("[Launch] coremod com.teltavel.htgt6.asm.HTGT6CoreMod"), out);
        int world = out.indexOf("[Launch] world DIM0: WorldProviderSurface");
        // The overworld is created after preInit and before the server reports it has started.
        assertTrue(world > preInit && world < started, out);
        assertTrue(out.indexOf("Unknown command") > started, out);
        assertTrue(out.contains("Living entity not found: Steve"), "the console looks in the overworld: " + out);
        assertTrue(out.contains("[INFO] [Minecraft_1.20.2]: Loading backport category: Combat Update"), "the project's log lines are printed: " + out);
        assertTrue(new File(home.toFile(), "config").isDirectory());
        assertTrue(launched.getTransformers().size() >= 8, "the coremod's transformers are registered");
        // Class.forName with false does not initialize the class; the fields read below were
        // filled during the start.
        Class<?> main = Class.forName("com.teltavel.htgt6.HTGT6", false, launched);
        Object instance = main.getField("instance").get(null);
        assertTrue(instance != null && main.isInstance(instance), "@Mod.Instance is filled");
        assertEquals("com.teltavel.htgt6.CommonProxy", main.getField("proxy").get(null).getClass().getName(), "@SidedProxy is filled for the server");
    }
}
