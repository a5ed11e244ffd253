/*
 * Sets up optional biome compatibility for the bop and ebxl mods before the game loads. It detects
 * each mod's jar and rewrites that mod's biome ID config so every key gets a fixed ID: 10000 plus
 * its index for bop, 11000 plus its index for ebxl. Original and stable IDs are kept in a
 * properties manifest, so later runs can check that nothing changed. While it runs, prepare fills
 * static state that the rest of the code reads afterwards: legacyIds maps original IDs to stable
 * IDs, enabledIds holds biomes that generate, and the bop/ebxl flags drive owns.
 */
package com.teltavel.htgt6.asm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipFile;

import net.minecraftforge.common.config.Configuration;

public final class ModBiomeEarlyConfig120 {
    /**
     * True after prepare when a bop jar is present and compatibility is on, either through the
     * config flag or because the manifest already records a bop conversion. Both flags stay false
     * until prepare runs.
     */
    public static boolean bop;
    public static boolean ebxl;
    /**
     * Maps each original ID to its stable ID, sorted by original ID. An entry exists only when
     * both IDs are non-negative and differ.
     */
    public static final Map<Integer, Integer> legacyIds = new TreeMap<Integer, Integer>();
    /**
     * Stable IDs whose generation is not switched off; biomes set to -1 never enter.
     */
    public static final Set<Integer> enabledIds = new HashSet<Integer>();
    /**
     * Config path to rewritten text, held back so prepare writes these files only after the
     * manifest, in the order the mods were configured.
     */
    private static final Map<Path, String> writes = new LinkedHashMap<Path, String>();

    public static void prepare(File game) {
        try {
            File manifest = new File(game, "config/HTGT6/FuturaModBiomeIds.properties");
            Properties ids = new Properties();
            if (manifest.isFile()) {
                try (InputStream in = new FileInputStream(manifest)) { ids.load(in); }
            }
            // The untouched copy lets prepare tell whether configure changed the manifest.
            Properties before = new Properties();
            before.putAll(ids);
            // Clearing makes prepare repeatable, since a second call rebuilds everything from the
            // files.
            legacyIds.clear(); enabledIds.clear(); writes.clear();
            bop = installed(new File(game, "mods"), "biomesoplenty/common/world/BOPBiomeManager.class")
                    && (HTGT6Config.BOP_COMPATIBILITY || ids.containsKey("bop.version"));
            ebxl = installed(new File(game, "mods"), "extrabiomes/utility/EnhancedConfiguration.class")
                    && (HTGT6Config.EBXL_COMPATIBILITY || ids.containsKey("ebxl.version"));
            if ((bop || ebxl) && !HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) {
                throw new IllegalStateException("Mod biome compatibility requires extended biome ASM");
            }
            if (bop) configure(game, ids, "bop", 10000, ModBiomeKeys120.BOP, "biomesoplenty/ids.cfg", "biome ids");
            if (ebxl) configure(game, ids, "ebxl", 11000, ModBiomeKeys120.EBXL, "extrabiomes.cfg", "biome");
            // The manifest is written only when it changed, and before any mod config. If that
            // write fails, no config is left holding stable IDs that the manifest does not record.
            if (!ids.equals(before)) {
                StringWriter output = new StringWriter();
                ids.store(output, "Stable HiTech6 biome IDs and original IDs. Do not remove when loading existing worlds.");
                NetherliciousEarlyConfig116.writeBackedUp(manifest.toPath(), output.toString());
            }
            for (Map.Entry<Path, String> write : writes.entrySet()) {
                NetherliciousEarlyConfig116.writeBackedUp(write.getKey(), write.getValue());
            }
        } catch(IOException failure) {
            throw new IllegalStateException("Cannot configure optional biome integration", failure);
        }
    }

    private static void configure(File game, Properties ids, String mod, int base,
                                  String[] keys, String path, String category) throws IOException {
        File file = new File(game, "config/" + path);
        Configuration cfg = new Configuration(file); cfg.load();
        String text = NetherliciousEarlyConfig116.read(file.toPath());
        // The two potion keys get no stable ID: their lines leave the config text and their
        // manifest entries are dropped. Their array slots, 54 and 57, become the unused IDs 10054
        // and 10057.
        if (mod.equals("bop")) {
            for (String key : new String[]{"Paralysis Potion ID", "Possession Potion ID"}) {
                text = NetherliciousEarlyConfig116.remove(text, category, key);
                ids.remove("bop." + key + ".id"); ids.remove("bop." + key + ".old");
            }
        }
        Configuration generation = new Configuration(new File(game, mod.equals("bop")
                ? "config/biomesoplenty/biomegen.cfg" : "config/extrabiomes.cfg"));
        generation.load();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i]; if (mod.equals("bop") && key.endsWith(" Potion ID")) continue;
            String prefix = mod + "." + key; int assigned = base + i;
            // A key missing from the config counts as already holding its stable ID.
            int current = cfg.hasKey(category, key) ? cfg.get(category, key, assigned).getInt() : assigned;
            // A value already in 10000..11255 with no manifest entry means the config was
            // converted but the original ID is lost. Otherwise, for example, "Alps ID" at index 1
            // holding 41 is recorded as id 10001 and old 41, while -1 stays -1.
            if (!ids.containsKey(prefix + ".id")) {
                if (cfg.hasKey(category, key) && current >= 10000 && current < 11256) {
                    throw new IllegalStateException("Extended biome config without its original-ID manifest: "
                            + "restore config/HTGT6/FuturaModBiomeIds.properties before loading saves");
                }
                ids.setProperty(prefix + ".id", Integer.toString(current == -1 ? -1 : assigned));
                ids.setProperty(prefix + ".old", Integer.toString(current));
            }
            int next = Integer.parseInt(ids.getProperty(prefix + ".id"));
            int old = Integer.parseInt(ids.getProperty(prefix + ".old"));
            if (next != -1 && next != assigned) throw new IllegalStateException("Changed stable biome ID: " + prefix);
            // The config may hold either the original value or the stable one from an earlier run.
            // With old 41 and next 10001, a config value of 50 throws.
            if (current != old && current != next) throw new IllegalStateException("Biome config changed outside stable mapping: " + prefix);
            if (old >= 0 && old != next && next >= 0) {
                // Comparing previous with next unboxes previous, so the same mapping seen twice
                // passes and only a different target throws.
                Integer previous = legacyIds.put(old, next);
                if (previous != null && previous != next) throw new IllegalStateException("Ambiguous original biome ID " + old);
            }
            if (next >= 0) {
                boolean enabled = true;
                // For "alpine.id", the last three characters are dropped and
                // "alpine.enablegeneration" is read from the biome category, defaulting to true.
                if (mod.equals("ebxl")) {
                    enabled = generation.get("biome", key.substring(0, key.length() - 3)
                            + ".enablegeneration", true).getBoolean(true);
                } else {
                    // "Alps Forest ID" becomes "Alps Forest". Every category of the generation
                    // config holding that name is checked, and any false value disables the biome.
                    String name = key.substring(0, key.length() - 3);
                    for (String section : generation.getCategoryNames())
                        if (generation.hasKey(section, name))
                            enabled &= generation.get(section, name, true).getBoolean(true);
                }
                if (enabled) enabledIds.add(next);
            }
            // Disabled biomes are written back as -1, the rest as their stable ID.
            text = NetherliciousEarlyConfig116.put(text, category, "I", key, Integer.toString(next));
        }
        // The version marker keeps compatibility on in later runs even if the config flag is
        // turned off.
        ids.setProperty(mod + ".version", "1"); writes.put(file.toPath(), text);
    }

    /**
     * For bop this covers 10000..10085 except 10054 and 10057; for ebxl it covers 11000..11027.
     */
    public static boolean owns(int id) {
        return (bop && id >= 10000 && id < 10000 + ModBiomeKeys120.BOP.length
                && id != 10054 && id != 10057)
                || (ebxl && id >= 11000 && id < 11000 + ModBiomeKeys120.EBXL.length);
    }

    /**
     * Finds a jar containing the class entry, either directly in dir or in a subdirectory named
     * 1.7.10. A missing directory or an unreadable jar counts as not found.
     */
    private static boolean installed(File dir, String entry) {
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File file : files) {
            if (file.isDirectory() && file.getName().equals("1.7.10") && installed(file, entry)) {
                return true;
            }
            if (file.isFile() && file.getName().endsWith(".jar")) try (ZipFile zip = new ZipFile(file)) {
                if (zip.getEntry(entry) != null) return true;
            } catch(IOException ignored) {}
        }
        return false;
    }

    private ModBiomeEarlyConfig120() {}
}
