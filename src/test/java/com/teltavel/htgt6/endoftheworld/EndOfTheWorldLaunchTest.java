package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.nio.file.Path;
import net.minecraft.launchwrapper.Launch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's start runs End of the World's preInit, which registers its three biomes and its dimension. */
class EndOfTheWorldLaunchTest {
    @TempDir
    Path home;

    @Test
    void startRegistersTheFutureBiomesAndDimension() throws Exception {
        Launch.run(false, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        ClassLoader loader = Launch.classLoader;
        Class<?> mod = Class.forName("com.teltavel.htgt6.endoftheworld.EndOfTheWorld", true, loader);
        int dimension = mod.getField("dimension").getInt(null);
        int biomeBase = mod.getField("biomeBase").getInt(null);
        Object biomes = Class.forName("com.teltavel.htgt6.endoftheworld.FutureBiome", true, loader).getField("BIOMES").get(null);
        Class<?> transformer = Class.forName("com.teltavel.htgt6.asm.HTGT6Transformer", true, loader);
        for (int i = 0; i < 3; i++)
            assertSame(Array.get(biomes, i), transformer.getMethod("getRegisteredBiomeExact", int.class).invoke(null, biomeBase + i));
        Class<?> dimensions = Class.forName("net.minecraftforge.common.DimensionManager", true, loader);
        assertTrue((Boolean) dimensions.getMethod("isDimensionRegistered", int.class).invoke(null, dimension));
        Object provider = dimensions.getMethod("createProviderFor", int.class).invoke(null, dimension);
        assertEquals("com.teltavel.htgt6.endoftheworld.FutureProvider", provider.getClass().getName());
    }
}
