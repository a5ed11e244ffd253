/*
 * Calls HTGT6CoreMod.injectData on a temporary game directory and checks the config files it
 * writes. A second call must read edits to them back. Another test puts a one-entry jar in mods
 * and checks how the ids file under config/biomesoplenty is rewritten.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import net.minecraftforge.common.config.Configuration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The coremod's early start: the config file is written, and edits to it are read back. */
class HTGT6CoreModTest {
    @TempDir
    Path game;

    private void inject(HTGT6CoreMod coreMod) {
        Map<String, Object> data = new HashMap<>();
        data.put("mcLocation", game.toFile());
        data.put("runtimeDeobfuscationEnabled", Boolean.FALSE);
        coreMod.injectData(data);
    }

    @Test
    void injectDataWritesTheConfigAndReadsEditsBack() throws Exception {
        HTGT6CoreMod coreMod = new HTGT6CoreMod();
        inject(coreMod);
        Path cfg = game.resolve("config/HTGT6/HiTech6.cfg");
        String text = Files.readString(cfg, StandardCharsets.UTF_8);
        assertTrue(text.contains("SimulationDistance"), text);
        // A second file, under the lower-case config/htgt6, is written too.
        assertTrue(new File(game.toFile(), "config/htgt6/worldgen-autoconfig.cfg").isFile());

        // An edited file is read back; getInt clamps 40 to the 5..32 range.
        Files.writeString(cfg, text.replace("\"SimulationDistance\"=10", "\"SimulationDistance\"=40")
                .replace("\"NIODebug\"=true", "\"NIODebug\"=false"), StandardCharsets.UTF_8);
        // The second inject changes both fields, so they are saved and restored in finally.
        boolean nioDebug = HTGT6Config.NIO_DEBUG;
        int distance = HTGT6Config.SIMULATION_DISTANCE;
        try {
            inject(coreMod);
            assertEquals(32, HTGT6Config.SIMULATION_DISTANCE);
            assertFalse(HTGT6Config.NIO_DEBUG);
        } finally {
            HTGT6Config.NIO_DEBUG = nioDebug;
            HTGT6Config.SIMULATION_DISTANCE = distance;
        }

    }

    @Test
    void biomeIdGoesIntoItsCategoryAndNotIntoANestedOneOfTheSameKey() throws Exception {
        Files.createDirectories(game.resolve("mods"));
        // The jar holds only an empty entry named like that class; with it in mods, the ids file
        // is expected to be rewritten.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(game.resolve("mods/bop.jar")))) {
            jar.putNextEntry(new ZipEntry("biomesoplenty/common/world/BOPBiomeManager.class"));
        }
        Path ids = game.resolve("config/biomesoplenty/ids.cfg");
        Files.createDirectories(ids.getParent());
        // Alps ID exists only inside the nested "old" category, at 40.
        Files.writeString(ids, "\"biome ids\" {\n    \"old\" {\n        I:\"Alps ID\"=40\n    }\n}\n", StandardCharsets.UTF_8);
        try {
            inject(new HTGT6CoreMod());
            Configuration cfg = new Configuration(ids.toFile());
            // The id lands in the top category as 10001 while the nested key stays 40; the default
            // -2 would show a key that is absent.
            assertEquals(10001, cfg.get("biome ids", "Alps ID", -2).getInt());
            assertEquals(40, cfg.get("biome ids.old", "Alps ID", -2).getInt());
        } finally {
            // ModBiomeEarlyConfig120 keeps static state from the run; clearing it keeps other
            // tests independent.
            ModBiomeEarlyConfig120.bop = false;
            ModBiomeEarlyConfig120.legacyIds.clear();
            ModBiomeEarlyConfig120.enabledIds.clear();
        }
    }
}
