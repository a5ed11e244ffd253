/*
 * Writes HiTech6.cfg into a temporary game directory and calls HTGT6Config.load. Colliding biome
 * ids must throw and leave the text untouched. A large potion id must load as written, and a
 * launched server must register the warm ocean at its configured id.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanBiomeRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saved IDs that collide once clamped to their range stop the load before the file is rewritten. */
class HTGT6ConfigIdsTest {
    @TempDir
    Path game;

    @Test
    void idsCollidingAfterClampingAreRefused() throws Exception {
        // load sets HTGT6Config's public static fields, so every non-final one is saved here and
        // restored in finally.
        Map<Field, Object> before = new HashMap<>();
        for (Field f : HTGT6Config.class.getFields())
            if (!Modifier.isFinal(f.getModifiers())) before.put(f, f.get(null));
        try {
            Path cfg = game.resolve("config/HTGT6/HiTech6.cfg");
            Files.createDirectories(cfg.getParent());
            // 700 and 800 both clamp to 600, so they collide, and the message must end with
            // "duplicate 600".
            String text = "\"biome_ids\" {\n    I:\"WarmOceanBiomeId\"=700\n    I:\"DeepWarmOceanBiomeId\"=800\n}\n";
            Files.writeString(cfg, text, StandardCharsets.UTF_8);
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> HTGT6Config.load(game.toFile()));
            assertTrue(e.getMessage().endsWith("duplicate 600"), e.getMessage());
            // The refused file is not rewritten.
            assertEquals(text, Files.readString(cfg, StandardCharsets.UTF_8));

            Files.writeString(cfg, "\"village_potion_ids\" {\n    I:\"BadOmen\"=4000\n}\n", StandardCharsets.UTF_8);
            // 4000 is kept as given, not clamped.
            HTGT6Config.load(game.toFile());
            assertEquals(4000, HTGT6Config.BAD_OMEN_POTION_ID);
        } finally {
            for (Map.Entry<Field, Object> e : before.entrySet()) e.getKey().set(null, e.getValue());
        }
    }

    public static final class WarmOcean implements Callable<String> {
        @Override
        public String call() {
            // Returns the biome's name only when id 400 holds exactly the warm ocean.
            return HTGT6Transformer.getRegisteredBiomeExact(400) == OceanBiomeRegistry.warmOcean ? OceanBiomeRegistry.warmOcean.field_76791_y : "none";
        }
    }

    @Test
    void theWarmOceanTakesTheIdOfItsSetting() throws Exception {
        Path cfg = Files.createDirectories(game.resolve("config/HTGT6")).resolve("HiTech6.cfg");
        Files.writeString(cfg, "\"biome_ids\" {\n    I:\"WarmOceanBiomeId\"=400\n}\n", StandardCharsets.UTF_8);
        assertEquals("Warm Ocean", Launched.alone(false, game, WarmOcean.class), Launched.log());
    }
}
