/*
 * Keeps a per-session map from normalized code source paths to SHA-256 fingerprints of their code,
 * and reports through Findings when that code changes or when agent or transformer code appears
 * that is not in the baseline. initialize must run once before files, agents or transformers,
 * which otherwise throw IllegalStateException. A directory is fingerprinted from its class files,
 * a .jar or .zip from its class and native library entries, and any other file from its full
 * bytes. A source with no code entries gets a null fingerprint and is never tracked. A path
 * outside the baseline is still accepted when its fingerprint equals one captured earlier, so a
 * copied or renamed archive passes.
 */
package com.teltavel.htgt6.watcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * Session code-integrity baseline and change detector.
 *
 * <p>The baseline holds a code fingerprint for every known source. Later scans
 * hash each tracked source again and report changed content, as well as agents
 * and transformers whose code was not part of the baseline.</p>
 */
public final class WatcherChecks {

    /**
     * Receives results: violation for detected unknown or changed code, unavailable when one check
     * could not run; scans continue after either.
     */
    public interface Findings {
        void violation(String type, String detail);
        void unavailable(String name, Exception cause);
    }

    /**
     * Tells agents whether the named class is already loaded from the given archive, so a manifest
     * entry alone is not reported.
     */
    public interface LoadedClass {
        boolean contains(String className, Path source) throws Exception;
    }

    private final Path mods;
    private final Findings findings;
    /**
     * Insertion-ordered, so each scan reports sources in the order they were first remembered;
     * keys are normalized absolute paths.
     */
    private final Map<Path, String> baseline = new LinkedHashMap<Path, String>();
    /**
     * Set at the start of initialize, before any step that may fail, so a second call always
     * throws even after a partial baseline.
     */
    private boolean initialized;

    public WatcherChecks(Path mods, Findings findings) {
        // Normalized once so paths built from it compare equal to the normalized baseline keys.
        this.mods = mods.toAbsolutePath().normalize();
        this.findings = findings;
    }

    /** Capture the first stable session baseline in deterministic order. */
    public void initialize(Collection<Path> visible, List<String> arguments, URL[] systemUrls) {
        if (initialized) {
            throw new IllegalStateException("Session baseline already captured");
        }
        initialized = true;

        // Order is visible paths, mods archives, file URLs of the system classpath, then agent
        // jars; the LinkedHashSet drops duplicates and keeps that order.
        Set<Path> paths = new LinkedHashSet<Path>(visible);
        try {
            paths.addAll(archivesInMods(mods));
        } catch (Exception e) {
            // A failed mods listing is reported, and the baseline is still built from the other
            // sources.
            findings.unavailable("initial mods inventory", e);
        }
        for (URL url : systemUrls) {
            try {
                if ("file".equals(url.getProtocol())) {
                    paths.add(Paths.get(url.toURI()));
                }
            } catch (Exception e) {
                findings.unavailable("initial system source", e);
            }
        }
        for (String arg : arguments) {
            if (!arg.startsWith("-javaagent:") && !arg.startsWith("-agentpath:")) {
                continue;
            }
            try {
                // For "-javaagent:/a/agent.jar=opt", the text after the first ':' is
                // "/a/agent.jar=opt", and splitting at the first '=' leaves "/a/agent.jar".
                String raw = arg.substring(arg.indexOf(':') + 1);
                String path = raw.split("=", 2)[0];
                paths.add(Paths.get(path));
            } catch (Exception e) {
                findings.unavailable("initial agent source", e);
            }
        }
        for (Path path : paths) {
            remember(path);
        }
    }

    /**
     * During bootstrap new sources may become part of the stable startup
     * baseline; after bootstrap they are not.
     */
    public void files(Collection<Path> sources, boolean bootstrapNewSources) {
        requireInitialized();
        // New paths are added only while bootstrapping; afterwards unknown sources passed here are
        // ignored, and only baseline entries are rechecked.
        if (bootstrapNewSources) {
            for (Path path : sources) {
                if (!baseline.containsKey(normalize(path))) {
                    remember(path);
                }
            }
        }

        // Every baseline entry is rehashed on each call; a source that now has no code yields
        // null, which also counts as changed, while a deleted one throws and is reported as
        // unavailable.
        for (Map.Entry<Path, String> entry : baseline.entrySet()) {
            try {
                String current = fingerprint(entry.getKey());
                if (!entry.getValue().equals(current)) {
                    findings.violation("CODE_SOURCE_CHANGED", entry.getKey().getFileName().toString());
                }
            } catch (Exception e) {
                findings.unavailable("code integrity: " + entry.getKey().getFileName(), e);
            }
        }
    }

    /** Detect a loaded agent whose archive code is not part of the baseline. */
    public void agents(URL[] currentUrls, LoadedClass loadedClass) {
        requireInitialized();
        for (URL url : currentUrls) {
            // Only local files can be opened as archives; other URL protocols are skipped.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            try {
                Path source = Paths.get(url.toURI());
                if (!Files.isRegularFile(source) || !isArchive(source)) {
                    continue;
                }
                try (JarFile jar = new JarFile(source.toFile())) {
                    Manifest manifest = jar.getManifest();
                    if (manifest == null) {
                        continue;
                    }
                    Attributes attrs = manifest.getMainAttributes();
                    // Agent-Class is tried before Premain-Class; the first one loaded from this
                    // archive decides, and the break keeps one archive from being reported twice.
                    for (String key : Arrays.asList("Agent-Class", "Premain-Class")) {
                        String agentClass = attrs.getValue(key);
                        if (agentClass != null && loadedClass.contains(agentClass.trim(), source)) {
                            /* A loaded agent class from this archive is only
                             * reported when its code is not known. */
                            if (!knownCode(source)) {
                                findings.violation("LATE_AGENT", source.getFileName().toString());
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one URL is reported, and the loop moves on to the remaining URLs.
                findings.unavailable("loaded agent", e);
            }
        }
    }

    /** Verify transformer class sources against the baseline. */
    public void transformers(Collection<Path> sources) {
        requireInitialized();
        for (Path source : sources) {
            try {
                if (!knownCode(source)) {
                    findings.violation("LATE_TRANSFORMER_SOURCE", source.getFileName().toString());
                }
            } catch (Exception e) {
                findings.unavailable("transformer source", e);
            }
        }
    }

    /**
     * Returns true for baseline paths without rehashing them, for sources with no code, and for
     * new paths whose fingerprint matches a captured one; hashing errors propagate to the caller,
     * which reports them as unavailable.
     */
    private boolean knownCode(Path source) throws Exception {
        Path path = normalize(source);
        if (baseline.containsKey(path)) {
            return true;
        }

        String current = fingerprint(path);
        if (current == null) {
            /* A source without code entries is accepted. */
            return true;
        }
        // originalCode only grows in remember, so adopting a path here never widens the set of
        // accepted fingerprints.
        if (!originalCode.contains(current)) {
            return false;
        }

        /* Adopt a new path whose code fingerprint was already captured in the
         * baseline. */
        baseline.put(path, current);
        // Once adopted, the path is rehashed by later files calls like any other baseline entry.
        return true;
    }

    /* Code fingerprints captured in the baseline. */
    private final Set<String> originalCode = new HashSet<String>();

    /**
     * Adds a source at most once; a source without code is skipped, and a hashing failure is
     * reported without stopping the caller's loop.
     */
    private void remember(Path source) {
        Path path = normalize(source);
        if (baseline.containsKey(path)) {
            return;
        }
        try {
            String fingerprint = fingerprint(path);
            if (fingerprint != null) {
                baseline.put(path, fingerprint);
                originalCode.add(fingerprint);
            }
        } catch (Exception e) {
            findings.unavailable("baseline: " + path.getFileName(), e);
        }
    }

    private void requireInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Session baseline not captured");
        }
    }

    private static Path normalize(Path path) {
        return path.toAbsolutePath().normalize();
    }

    /**
     * Lists only the direct entries of the mods folder and its 1.7.10 subfolder; a missing folder
     * adds nothing, and returned paths are normalized .jar or .zip files.
     */
    public static Set<Path> archivesInMods(Path root) throws IOException {
        Set<Path> paths = new LinkedHashSet<Path>();
        collectArchives(root, paths);
        collectArchives(root.resolve("1.7.10"), paths);
        return paths;
    }

    private static void collectArchives(Path directory, Set<Path> paths) throws IOException {
        if (!Files.exists(directory)) {
            return;
        }
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(directory)) {
            for (Path path : entries) {
                if (Files.isRegularFile(path) && isArchive(path)) {
                    paths.add(normalize(path));
                }
            }
        }
    }

    private static boolean isArchive(Path path) {
        // Lower-cased with a fixed locale, so "Mod.JAR" also counts as an archive.
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".jar") || name.endsWith(".zip");
    }

    private static String fingerprint(Path source) throws Exception {
        // A missing source throws rather than returning null, so callers report it as unavailable
        // instead of treating it as code-free.
        if (!Files.exists(source)) {
            throw new FileNotFoundException(source.getFileName().toString());
        }

        if (Files.isDirectory(source)) {
            List<Path> classes = new ArrayList<Path>();
            try (Stream<Path> walk = Files.walk(source)) {
                walk.filter(path -> Files.isRegularFile(path)
                        && path.toString().endsWith(".class")).forEach(classes::add);
            }
            // Sorting makes the result independent of walk order, and relative names use '/' so
            // the hash does not depend on the platform separator.
            Collections.sort(classes);
            if (classes.isEmpty()) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Path path : classes) {
                try (InputStream input = Files.newInputStream(path)) {
                    entryDigest(digest, source.relativize(path).toString().replace('\\', '/'), input);
                }
            }
            return hex(digest.digest());
        }

        // Regular files that are not archives are hashed whole.
        return isArchive(source) ? archiveCode(source) : sha256(source);
    }

    public static String sha256(Path source) throws Exception {
        try (InputStream input = Files.newInputStream(source)) {
            return hex(digest(input));
        }
    }

    private static String archiveCode(Path source) throws Exception {
        try (JarFile jar = new JarFile(source.toFile())) {
            List<String> names = new ArrayList<String>();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                String lower = name.toLowerCase(Locale.ROOT);
                // The ".class" check is case-sensitive, but native library suffixes are matched in
                // lower case, so "lib.DLL" counts.
                boolean code = name.endsWith(".class")
                        || lower.endsWith(".dll") || lower.endsWith(".so")
                        || lower.endsWith(".dylib");
                if (!entry.isDirectory() && code) {
                    names.add(name);
                }
            }
            if (names.isEmpty()) {
                return null;
            }
            // Sorting by name makes the fingerprint ignore entry order in the archive; resources
            // and the manifest are left out, so changing only those keeps the same fingerprint.
            Collections.sort(names);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String name : names) {
                try (InputStream input = jar.getInputStream(jar.getJarEntry(name))) {
                    entryDigest(digest, name, input);
                }
            }
            return hex(digest.digest());
        }
    }

    private static void entryDigest(MessageDigest target, String name,
                                    InputStream content) throws Exception {
        // Each entry adds its name, a zero separator byte and its own 32-byte SHA-256, so renaming
        // or moving content between entries changes the result.
        target.update(name.getBytes(StandardCharsets.UTF_8));
        target.update((byte) 0);
        target.update(digest(content));
    }

    /**
     * Reads to end of stream but leaves closing to the caller's try-with-resources.
     */
    private static byte[] digest(InputStream input) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[16384];
        int read;
        while ((read = input.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return digest.digest();
    }

    private static String hex(byte[] bytes) {
        // Two lowercase hex digits per byte, e.g. 0x0a becomes "0a", so a 32-byte SHA-256 fills
        // the 64 reserved characters.
        StringBuilder hex = new StringBuilder(64);
        for (byte value : bytes) {
            int b = value & 0xff;
            hex.append("0123456789abcdef".charAt(b >>> 4));
            hex.append("0123456789abcdef".charAt(b & 0x0f));
        }
        return hex.toString();
    }
}
