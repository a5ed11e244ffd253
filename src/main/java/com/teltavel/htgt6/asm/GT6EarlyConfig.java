/*
 * Before GT6 starts, turns off its water world generation and its ocean block spreading by editing
 * its config files on disk. This happens only when the compatibility flag is set and GT6 is
 * detected. prepare backs up the world generation config once, then configure sets each boolean
 * key to false, saves, and reloads the file to check that the write held.
 */
package com.teltavel.htgt6.asm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.config.Configuration;

public final class GT6EarlyConfig {
    private static final String[] WATER = {"worldgenerator.ocean.seawater","worldgenerator.river.riverwater","worldgenerator.swamp.dirtywater"};
    /**
     * Detects GT6 through the class loader of this class.
     */
    public static void prepare(File game){ prepare(game, GT6EarlyConfig.class.getClassLoader()); }

    public static void prepare(File game, ClassLoader loader) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE || !present(game, loader))
            return;
        Path worldgen = new File(game, "config/gregtech/worldgenerationnew.cfg").toPath();
        Path oreBackup = worldgen.resolveSibling("worldgenerationnew.cfg.before-htgt6-ores");
        try {
            // The backup is made only when none exists, so the first copy taken before any edit is
            // kept across launches.
            if (Files.isRegularFile(worldgen) && !Files.exists(oreBackup))
                Files.copy(worldgen, oreBackup);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot back up GT6 ore configuration", e);
        }
        configure(new File(game, "config/gregtech/worldgenerationnew.cfg"), WATER, "Enabled_true");
        configure(new File(game, "config/gregtech/gregtech.cfg"), new String[] {"general"}, "OceanBlocksSpreadToAir");
    }

    /**
     * && binds tighter than ||, so a null loader only skips the resource lookup, and the mods
     * folder check still runs.
     */
    public static boolean present(File game, ClassLoader loader) {
        String entry = "gregtech/worldgen/WorldgenOcean.class";
        return OptifineCompatibility.contains(new File(game, "mods"), entry) || loader != null && loader.getResource(entry) != null;
    }

    private static void configure(File file, String[] categories, String key) {
        Configuration config = new Configuration(file);
        config.load();
        // A missing file, a missing key, or a key read as true in any category forces a write;
        // when every key is already false, nothing is touched.
        boolean changed = !file.isFile();
        for (String category : categories)
            if (!config.hasKey(category, key) || config.get(category, key, true).getBoolean())
                changed = true;
        if (!changed) return;
        try {
            Path backup = file.toPath().resolveSibling(file.getName() + ".before-htgt6-water");
            if (file.isFile() && !Files.exists(backup)) Files.copy(file.toPath(), backup);
            for (String category : categories)
                config.get(category, key, true).set(false);
            config.save();
            // Reloading into a fresh Configuration makes a save that did not keep the false values
            // throw, instead of letting GT6 start with the old setting.
            Configuration verify = new Configuration(file);
            verify.load();
            for (String category : categories)
                if (!verify.hasKey(category, key) || verify.get(category, key, true).getBoolean())
                    throw new IOException("Setting not saved: " + category + "." + key);
            System.out.println("[HTGT6] GT6 water compatibility configured before mod initialization: " + file);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot configure GT6 water compatibility", e);
        }
    }

    private GT6EarlyConfig() {}
}
