/*
 * Forces enableSpectatorMode to false in config/etfuturum/mixins.cfg, but only when the mods
 * folder holds Et Futurum's ConfigMixins class and the value reads true. The original is copied to
 * a sibling backup unless one already exists. The file is reloaded to confirm the write, and any
 * I/O failure or unsaved value becomes an IllegalStateException.
 */
package com.teltavel.htgt6.asm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.config.Configuration;

//Turns off Et Futurum's spectator mode in its mixins config, keeping a one-time backup of the original file.
public final class EtFuturumEarlyConfig {
    public static void prepare(File game) {
        if (!OptifineCompatibility.contains(new File(game, "mods"), "ganymedes01/etfuturum/configuration/configs/ConfigMixins.class")) return;
        File file = new File(game, "config/etfuturum/mixins.cfg");
        Configuration config = new Configuration(file); config.load();
        if (!config.get("backported features", "enableSpectatorMode", true).getBoolean()) return;
        try {
            Path backup = file.toPath().resolveSibling("mixins.cfg.before-htgt6-spectator");
            // A missing file or an existing backup skips the copy, so the first backup is never
            // overwritten.
            if (file.isFile() && !Files.exists(backup)) Files.copy(file.toPath(), backup);
            config.get("backported features", "enableSpectatorMode", true).set(false); config.save();
            Configuration check = new Configuration(file); check.load();
            if (check.get("backported features", "enableSpectatorMode", true).getBoolean()) throw new IOException("Spectator setting was not saved: " + file);
            System.out.println("[HTGT6] Et Futurum spectator disabled before early mixins; HTGT6 owns spectator mode.");
        } catch (IOException exception) { throw new IllegalStateException("Cannot disable conflicting Et Futurum spectator", exception); }
    }
    private EtFuturumEarlyConfig() {}
}
