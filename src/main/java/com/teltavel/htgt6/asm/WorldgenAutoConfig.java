/*
 * Applies a startup geology policy: it reads a boolean from its own policy file, which defaults to
 * true, and then decides whether to touch Chisel's config. The Chisel config is edited only when
 * the policy is on and Chisel's generator class is found, either by checking the mods directory or
 * as a resource on this class's loader. In that case five Chisel worldgen amounts are forced to 0,
 * the original file is backed up once, and the result is verified by reading it back from disk.
 */
package com.teltavel.htgt6.asm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.config.Configuration;

public final class WorldgenAutoConfig {
    private WorldgenAutoConfig() {}

    public static void prepare(File game) {
        Configuration policy = new Configuration(
                new File(game, "config/htgt6/worldgen-autoconfig.cfg"));
        policy.load();
        boolean chisel = policy.get("worldgen", "DisableChiselStoneGeneration",
                true,
                "Disable Chisel stone blobs in every dimension; GT6 and world providers supply geology. Decorative blocks and recipes remain available. Applied before mod initialization on every startup.")
                .getBoolean(true);
        // The file is saved only when loading created or changed a property, such as on first run,
        // so an unchanged policy file is not rewritten.
        if (policy.hasChanged())
            policy.save();
        // This returns early when the policy is off or when neither presence check finds Chisel's
        // generator class.
        if (!chisel || !(OptifineCompatibility.contains(
                new File(game, "mods"),
                "team/chisel/world/GeneratorChisel.class")
                || WorldgenAutoConfig.class.getClassLoader().getResource(
                "team/chisel/world/GeneratorChisel.class") != null))
            return;
        applyChisel(new File(game, "config/chisel.cfg"));
    }

    // Zeroes Chisel's stone generation amounts, keeping a one-time backup of the original file.
    public static void applyChisel(File file) {
        Configuration config = new Configuration(file);
        config.load();
        String[] keys = { "andesiteAmount", "dioriteAmount", "graniteAmount",
                "limestoneAmount", "marbleAmount" };
        boolean changed = false;
        for (String key : keys) {
            // A missing key counts as a change, so a config without these entries gets them
            // written as 0. Because of the short-circuit, get is not called on absent keys here.
            if (!config.hasKey("worldgen", key)
                    || config.get("worldgen", key, 0).getInt() != 0)
                changed = true;
        }
        // A file whose five amounts are already 0 is left alone, with no backup and no save.
        if (!changed)
            return;
        try {
            Path backup = file.toPath().resolveSibling(
                    file.getName() + ".before-htgt6-worldgen");
            // The backup is made only if no backup exists yet, so later runs never overwrite the
            // first copy with an already-zeroed one.
            if (file.isFile() && !Files.exists(backup))
                Files.copy(file.toPath(), backup);
            for (String key : keys)
                config.get("worldgen", key, 0).set(0);
            config.save();
            // A fresh instance reads back what is on disk. The -1 default keeps a key that failed
            // to save from passing as 0.
            Configuration verify = new Configuration(file);
            verify.load();
            for (String key : keys)
                if (!verify.hasKey("worldgen", key)
                        || verify.get("worldgen", key, -1).getInt() != 0)
                    throw new IOException("Chisel setting not saved: " + key);
        } catch (IOException failure) {
            // Copy, save and verification failures reach the caller as an unchecked exception.
            throw new IllegalStateException("Cannot apply Chisel geology policy",
                    failure);
        }
    }
}
