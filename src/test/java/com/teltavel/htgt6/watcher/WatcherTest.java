/*
 * Checks that a class transformer registered on the launch class loader after the mod has finished
 * starting is reported through the client tick. The test puts its own loader in Launch.classLoader
 * and a WatcherClient in Watcher.proxy, runs the mod's startup phases with null events and posts
 * one client tick. Only then does it build a jar holding a pass-through transformer, add the jar
 * and register the transformer. It keeps posting ticks until Watcher.STATE has a finding, and the
 * finding must begin with the late source. Launch.classLoader, the proxy and the FML side are
 * global, so the finally block puts them back.
 */
package com.teltavel.htgt6.watcher;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.watcher.client.WatcherClient;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

class WatcherTest {
    /** The launcher's loader; like the host's, it defines a jar's classes with the jar as their code source. */
    static class Loader extends LaunchClassLoader {
        /**
         * URL of the jar added last; findClass gives it as the code source of every class in the
         * late package.
         */
        private URL late;
        Loader() { super(new URL[0]); }
        void add(URL url) { addURL(late = url); }
        @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
            // Only late.* classes are defined here, so that they get a code source; every other
            // name goes through the launcher's own lookup.
            if (!name.startsWith("late.")) return super.findClass(name);
            // Turns the dotted name into the jar path, for example late.LateTransformer into
            // late/LateTransformer.class, and reads it from the URLs that add has put on the
            // search path.
            try (InputStream in = findResource(name.replace('.', '/') + ".class").openStream()) {
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length, new CodeSource(late, (Certificate[]) null));
            } catch (IOException e) { throw new ClassNotFoundException(name, e); }
        }
    }

    /** A jar holding one transformer that returns every class unchanged. */
    private static File lateTransformerJar() throws Exception {
        // COMPUTE_MAXS makes the writer work out stack and local sizes itself, so the visitMaxs(0,
        // 0) calls below are only placeholders.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        // A public class in the late package that implements the launcher's IClassTransformer, so
        // registerTransformer can instantiate it.
        cw.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "late/LateTransformer", null, "java/lang/Object", new String[] {"net/minecraft/launchwrapper/IClassTransformer"});
        MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        // The constructor only calls Object's constructor on this (local 0).
        mv.visitVarInsn(Opcodes.ALOAD, 0);
        mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        mv.visitInsn(Opcodes.RETURN);
        mv.visitMaxs(0, 0);
        mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "transform", "(Ljava/lang/String;Ljava/lang/String;[B)[B", null, null);
        // Slot 0 is this and slots 1 and 2 are the two name strings, so slot 3 is the byte array,
        // which is returned unchanged.
        mv.visitVarInsn(Opcodes.ALOAD, 3);
        mv.visitInsn(Opcodes.ARETURN);
        mv.visitMaxs(0, 0);
        // The temp file's name begins with late, as does the class name.
        File jar = Files.createTempFile("late", ".jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("late/LateTransformer.class"));
            out.write(cw.toByteArray());
        }
        return jar;
    }

    @Test
    void aTransformerAddedAfterStartIsReportedByTheClientTick() throws Exception {
        // Saves the global side, loader and proxy before they are replaced.
        Side before = FMLCommonHandler.instance().getSide();
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        Loader loader = new Loader();
        LaunchClassLoader launched = Launch.classLoader;
        WatcherProxy proxy = Watcher.proxy;
        Launch.classLoader = loader;
        try {
            Watcher.proxy = new WatcherClient();
            Watcher mod = new Watcher();
            // The phases run in FML's order with null events.
            mod.construction(null);
            mod.preInit(null);
            mod.init(null);
            mod.postInit(null);
            mod.loadComplete(null);
            TickEvent.ClientTickEvent tick = new TickEvent.ClientTickEvent(TickEvent.Phase.END);
            // This first tick happens while the loader still has no transformers.
            FMLCommonHandler.instance().bus().post(tick);

            loader.add(lateTransformerJar().toURI().toURL());
            loader.registerTransformer("late.LateTransformer");
            // The test loader starts empty, so the late transformer must be the only one.
            assertEquals(1, loader.getTransformers().size());
            // Posts the same tick every 100 ms for up to 20 seconds until a finding appears; if
            // none appears, the assertions below fail.
            for (long end = System.currentTimeMillis() + 20000; Watcher.STATE.getFinding() == null && System.currentTimeMillis() < end; Thread.sleep(100))
                FMLCommonHandler.instance().bus().post(tick);
            assertTrue(Watcher.STATE.shouldDisplay());
            assertTrue(Watcher.STATE.getFinding().startsWith("LATE_TRANSFORMER_SOURCE: late"), Watcher.STATE.getFinding());
        } finally {
            Launch.classLoader = launched;
            Watcher.proxy = proxy;
            FMLCommonHandler.instance().setSide(before);
        }
    }
}
