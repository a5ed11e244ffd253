/*
 * Runs before the game starts and looks for an OptiFine class entry in the jars under mods and
 * mods/1.7.10. When one is found, it stops startup if an Angelica jar is also present. Otherwise
 * it rewrites optionsof.txt and optionsshaders.txt to a fixed profile and sets enabled. configure
 * builds ordered key/value maps, and update merges each map into its file: other lines are kept,
 * the first pre-change copy is backed up, and the result is written through a temporary file. A
 * marker file under config makes the dynamic-lights default apply only once.
 */
package com.teltavel.htgt6.asm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Detects OptiFine in the mods folder and rewrites its option files to a
 * compatible profile, backing up the original files first.
 */
public final class OptifineCompatibility {
    /**
     * Stays false when OptiFine is absent or when configure throws.
     */
    public static boolean enabled;

    public static void prepare(File game) {
        if (!contains(new File(game, "mods"), "optifine/OptiFineClassTransformer.class"))
            return;
        if (hasAngelica(new File(game, "mods")))
            throw new IllegalStateException("HTGT6: OptiFine and Angelica cannot run together. "
                    + "Move Angelica out of mods before restarting.");
        try {
            configure(game);
            enabled = true;
            System.out.println("[HTGT6] OptiFine compatibility: single-thread chunk renderer, "
                    + "Fast Render/Math and shader packs disabled; original options backed up.");
        } catch (IOException e) {
            throw new IllegalStateException("HTGT6 cannot prepare OptiFine compatibility options", e);
        }
    }

    /**
     * Scans jars the same way contains does, but matches any entry under the Angelica package
     * prefix rather than one exact name.
     */
    private static boolean hasAngelica(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        for (File file : files) {
            // Recursion only enters directories named exactly 1.7.10.
            if (file.isDirectory() && file.getName().equals("1.7.10") && hasAngelica(file))
                return true;
            if (!file.isFile() || !file.getName().endsWith(".jar"))
                continue;
            // A jar that cannot be opened, such as a file that is not a zip, is skipped without
            // error.
            try (ZipFile zip = new ZipFile(file)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    if (entries.nextElement().getName().startsWith("com/gtnewhorizons/angelica/"))
                        return true;
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Returns false when dir is missing or is not a directory, because listFiles then gives null.
     */
    static boolean contains(File dir, String entry) {
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        for (File file : files) {
            if (file.isDirectory() && file.getName().equals("1.7.10") && contains(file, entry))
                return true;
            if (!file.isFile() || !file.getName().endsWith(".jar"))
                continue;
            try (ZipFile zip = new ZipFile(file)) {
                if (zip.getEntry(entry) != null)
                    return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    public static void configure(File game) throws IOException {
        // Insertion order decides the order of any keys appended to the end of the file.
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put("ofChunkLoading", "0");
        options.put("ofChunkUpdates", "1");
        options.put("ofChunkUpdatesDynamic", "false");
        options.put("ofFastRender", "false");
        options.put("ofFastMath", "false");
        options.put("ofAaLevel", "0");
        Path lightMarker = new File(game, "config/htgt6-optifine-dynamic-lights-v1.marker").toPath();
        boolean lightDefaultApplied = Files.exists(lightMarker);
        Path ofOptions = new File(game, "optionsof.txt").toPath();
        boolean hasLightOption = false;
        if (Files.exists(ofOptions)) {
            for (String line : Files.readAllLines(ofOptions, StandardCharsets.UTF_8)) {
                if (line.trim().startsWith("ofDynamicLights:")) {
                    hasLightOption = true;
                    break;
                }
            }
        }
        // Fancy is forced on the first run, or whenever the file has no ofDynamicLights line. If
        // the marker exists and the user has ofDynamicLights:3, the key stays out of the map and
        // that line is kept.
        if (!lightDefaultApplied || !hasLightOption)
            options.put("ofDynamicLights", "2"); // Fancy
        update(new File(game, "optionsof.txt").toPath(), options, ':');
        // The marker is written only after update succeeds, so a failed write is retried on the
        // next start.
        if (!lightDefaultApplied) {
            Files.createDirectories(lightMarker.toAbsolutePath().getParent());
            Files.write(lightMarker, "Fancy default applied; later user settings are preserved.\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The map is reused, and clearing it leaves optionsshaders.txt with only the shaderPack
        // key.
        options.clear();
        options.put("shaderPack", "OFF");
        update(new File(game, "optionsshaders.txt").toPath(), options, '=');
    }

    private static void update(Path path, Map<String, String> values, char separator)
            throws IOException {
        // old is null for a missing file, so no backup is made and the file is created from the
        // map alone.
        byte[] old = Files.exists(path) ? Files.readAllBytes(path) : null;
        String source = old == null ? "" : new String(old, StandardCharsets.UTF_8);
        // Keeps CRLF line endings if the existing file uses them anywhere.
        String newline = source.contains("\r\n") ? "\r\n" : "\n";
        StringBuilder result = new StringBuilder();
        Set<String> written = new HashSet<>();
        // A limit of -1 keeps trailing empty strings; for an empty source the single empty entry
        // is skipped so a new file does not start with a blank line.
        for (String line : source.split("\\r?\\n", -1)) {
            if (line.isEmpty() && result.length() == 0 && source.isEmpty())
                continue;
            int split = line.indexOf(separator);
            // Lines without the separator get the key "", which is never in the map, so they are
            // copied verbatim; the trim lets " ofFastMath :true" match.
            String key = split < 0 ? "" : line.substring(0, split).trim();
            if (values.containsKey(key)) {
                // The first line for a key is rewritten and any later duplicates are dropped; two
                // ofFastMath lines become one ofFastMath:false.
                if (written.add(key))
                    result.append(key).append(separator).append(values.get(key)).append(newline);
            } else
                result.append(line).append(newline);
        }
        // Keys the file did not contain are appended in map order.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (written.add(entry.getKey()))
                result.append(entry.getKey()).append(separator).append(entry.getValue())
                        .append(newline);
        }
        String next = result.toString();
        // When only surrounding whitespace differs, nothing is written and no backup is taken.
        if (source.trim().equals(next.trim()))
            return;
        Files.createDirectories(path.toAbsolutePath().getParent());
        Path backup = path.resolveSibling(path.getFileName() + ".before-htgt6-optifine");
        // The backup is made once, so later runs never overwrite the earliest saved original.
        if (old != null && !Files.exists(backup))
            Files.write(backup, old, StandardOpenOption.CREATE_NEW);
        // Writing to a sibling temp file and then moving it means readers see the old or new file,
        // not a half-written one; the move falls back to non-atomic where the filesystem refuses
        // ATOMIC_MOVE.
        Path temp = path.resolveSibling(path.getFileName() + ".htgt6.tmp");
        Files.write(temp, next.getBytes(StandardCharsets.UTF_8));
        try {
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private OptifineCompatibility() {
    }
}
