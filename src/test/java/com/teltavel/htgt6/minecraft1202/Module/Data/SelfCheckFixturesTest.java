package com.teltavel.htgt6.minecraft1202.Module.Data;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OverworldBiomeParameterMap120;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import cpw.mods.fml.common.Loader;
import net.minecraft.init.Bootstrap;
import net.minecraft.launchwrapper.LaunchClassLoader;
import org.junit.jupiter.api.Test;

/** The self-check programs that need no outside data run green, each in its own class loader (with the coremod's transformers where the game would have them). */
class SelfCheckFixturesTest {
    @Test
    void selfChecksRunGreen() throws Exception {
        assertTrue(run("Combat.CombatMaintenanceFixture120", false).startsWith("Combat maintenance OK"));
        assertTrue(run("Combat.ShieldServerApiFixture120", false).startsWith("Shield shared API OK"));
        assertFalse(run("Modern.JigsawPlacementFixture120", false).isBlank());
        assertTrue(run("Bountiful.BountifulMechanicsFixture120", true).contains("Bountiful mechanics OK"));
        assertTrue(run("VillageAndPillage.SmithingRegressionFixture120", true).startsWith("Smithing regression OK"));
        assertTrue(run("Modern.FuturaCaveEntityFixtures120", false).startsWith("Futura cave entities OK"));
    }

    /** The generator-height check reads the host's Chunk class from a jar: here the stand-in's, which the coremod must patch. */
    @Test
    void generatorHeightsHoldOnTheHostChunk() throws Exception {
        Path jar = Files.createTempFile("host", ".jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             InputStream chunk = SelfCheckFixturesTest.class.getResourceAsStream("/net/minecraft/world/chunk/Chunk.class")) {
            out.putNextEntry(new ZipEntry("net/minecraft/world/chunk/Chunk.class"));
            chunk.transferTo(out);
        }
        assertTrue(run("Modern.FuturaGeneratorHeightFixtures120", true, jar.toString()).startsWith("Futura generator height fixtures OK"));
    }

    /**
     * The climate check's fingerprint and entry count are of Mojang's biome table, which doesn't ship; its own checks of the
     * indexed biome lookup (same answer as the linear scan, fewer than half the entries tested) and of the world's biome
     * families run here.
     */
    @Test
    void climateLookupAndBiomeFamiliesHold() throws Exception {
        Class<?> fixture = Class.forName("com.teltavel.htgt6.minecraft1202.Module.Data.Modern.FuturaClimateFixtures120");
        Method indexed = fixture.getDeclaredMethod("assertIndexedLookupEquivalent", OverworldBiomeParameterMap120.class);
        Method families = fixture.getDeclaredMethod("validateWorldFamilies");
        indexed.setAccessible(true);
        families.setAccessible(true);
        indexed.invoke(null, new OverworldBiomeParameterMap120());
        families.invoke(null);
    }

    /**
     * The checks the worldgen parity program runs after its vanilla-output vectors (Mojang's, which don't ship), prepared as
     * its main prepares them; the village-terrain check registers the Futura biomes, whose ids need the coremod.
     */
    @Test
    void worldgenParitySuitesRunGreen() throws Exception {
        run(false, "Modern.NoiseFixture120", "Modern.FuturaGenerationRegionFixture120", "Modern.FuturaSelectorFixture120",
            "Modern.FuturaStructureFixture120", "Modern.FuturaVegetationFixture120", "Modern.FuturaStraightTreeFixture120",
            "Modern.FuturaGiantTreeFixture120", "Modern.FuturaRepairFixture120", "Modern.FuturaPlacementFixture120",
            "Modern.FuturaFlowerFixture120");
        run(true, "World.Modern.FuturaVillageTerrainFixture120");
    }

    /** Loaded in a fixture's class loader: a Loader made without its constructor and the bootstrap, then each suite's validate(). */
    public static final class Suites {
        public static void validate(String[] suites) throws Exception {
            Field instance = Loader.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            instance.set(null, unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), Loader.class));
            Bootstrap.func_151354_b();
            for (String suite : suites) {
                Method validate = Class.forName("com.teltavel.htgt6.minecraft1202.Module." + (suite.startsWith("World.") ? "" : "Data.") + suite)
                    .getDeclaredMethod("validate");
                validate.setAccessible(true);
                validate.invoke(null);
            }
        }
    }

    private static void run(boolean coremod, String... suites) throws Exception {
        LaunchClassLoader loader = loader(coremod);
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName(Suites.class.getName(), true, loader).getMethod("validate", String[].class).invoke(null, (Object) suites);
        } finally {
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    private static String run(String fixture, boolean coremod, String... arguments) throws Exception {
        LaunchClassLoader loader = loader(coremod);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("com.teltavel.htgt6.minecraft1202.Module.Data." + fixture, true, loader)
                .getMethod("main", String[].class).invoke(null, (Object) arguments);
        } finally {
            System.setOut(old);
            Thread.currentThread().setContextClassLoader(context);
        }
        String[] lines = out.toString().trim().split("\n");
        return lines[lines.length - 1];
    }

    /** A fresh class loader over the test class path, with the coremod's transformers registered when asked. */
    private static LaunchClassLoader loader(boolean coremod) throws Exception {
        LaunchClassLoader loader = new LaunchClassLoader(Launched.classPath());
        if (coremod) {
            Object plugin = loader.loadClass("com.teltavel.htgt6.asm.HTGT6CoreMod").getDeclaredConstructor().newInstance();
            Map<String, Object> data = new HashMap<>();
            data.put("mcLocation", Files.createTempDirectory("fixture").toFile());
            data.put("runtimeDeobfuscationEnabled", Boolean.FALSE);
            plugin.getClass().getMethod("injectData", Map.class).invoke(plugin, data);
            for (String t : (String[]) plugin.getClass().getMethod("getASMTransformerClass").invoke(plugin)) loader.registerTransformer(t);
        }
        return loader;
    }
}
