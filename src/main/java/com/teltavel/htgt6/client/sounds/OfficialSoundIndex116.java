/*
 * Reads an "officialIndex116" section from the bundled sound manifest and checks that it names
 * exactly the pinned index id, SHA-1, size and URL. It then collects a map from htgt6 cache paths
 * to official object names. load puts the index file in the sound cache, first from a valid copy
 * beside a local asset objects directory and then through an HTTPS download. It parses the cached
 * file and hands it to resolve, which turns each mapping into a cache entry with the object's hash
 * and size. read must run before load, because load takes its Import.
 */
package com.teltavel.htgt6.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Imports sound objects from the pinned official asset index 8. */
public final class OfficialSoundIndex116 {
    /**
     * Pinned SHA-1 and byte size that the manifest section must repeat exactly and that the index
     * cache entry is checked against.
     */
    public static final String HASH = "117379a04a44c80fc5a5806f2e676ca4ac81f5ce";
    public static final long SIZE = 416952L;
    /**
     * Built from the hash, so the manifest's url field must match this whole string character for
     * character.
     */
    public static final String URL = "https://piston-meta.mojang.com/v1/packages/" + HASH + "/8.json";

    /**
     * Read-only result of read, an unmodifiable view of the cache path to official object name
     * map, kept in manifest order.
     */
    public static final class Import {
        public final Map<String, String> objects;
        private Import(Map<String, String> o) { objects = Collections.unmodifiableMap(o); }
    }

    /**
     * A null stream is rejected up front. Gson runtime failures such as missing fields or wrong
     * types surface as one IOException. A manifest with schema 1 but no officialIndex116 section
     * yields an empty Import, and load then does nothing.
     */
    public static Import read(InputStream in) throws IOException {
        if (in == null) throw new IOException("Missing external sound manifest");
        try (Reader r = new InputStreamReader(in, "UTF-8")) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            if (root.get("schema").getAsInt() != 1) throw new IOException("Unsupported sound schema");
            Map<String, String> imports = new LinkedHashMap<>();
            if (!root.has("officialIndex116")) return new Import(imports);
            JsonObject spec = root.getAsJsonObject("officialIndex116");
            if (!"8".equals(spec.get("id").getAsString()) || !HASH.equals(spec.get("sha1").getAsString())
                    || spec.get("size").getAsLong() != SIZE || !URL.equals(spec.get("url").getAsString())) {
                throw new IOException("Untrusted official sound index");
            }
            Set<String> own = new HashSet<>();
            // Seeds the set with the manifest's ordinary entries, so an import whose path is
            // already an ordinary entry, or that is listed twice, fails the add below.
            for (JsonElement e : root.getAsJsonArray("entries")) own.add(e.getAsJsonObject().get("resource").getAsString());
            for (JsonElement e : spec.getAsJsonArray("entries")) {
                JsonObject o = e.getAsJsonObject();
                String cache = o.get("resource").getAsString();
                String object = o.get("officialResource").getAsString();
                // The path must be an .ogg under assets/htgt6/sounds, and its object name must be
                // that path with the 13-character prefix "assets/htgt6/" replaced by "minecraft/".
                // For example, "assets/htgt6/sounds/a/b.ogg" must map to
                // "minecraft/sounds/a/b.ogg". The character class admits dots and slashes, so ".."
                // and "//" are rejected separately.
                if (!cache.matches("assets/htgt6/sounds/[a-zA-Z0-9_./-]+\\.ogg") || cache.contains("..") || cache.contains("//")
                        || !object.equals("minecraft/" + cache.substring("assets/htgt6/".length())) || !own.add(cache)) {
                    throw new IOException("Invalid official index import: " + cache);
                }
                imports.put(cache, object);
            }
            // Checked after every entry has been validated, so more than 64 imports fails even
            // when each one is well formed.
            if (imports.size() > 64) throw new IOException("Too many index imports");
            return new Import(imports);
        } catch (RuntimeException e) { throw new IOException("Malformed official index import", e); }
    }

    public static List<OfficialSoundCache.Entry> load(File root, Import imports, List<File> libraries) throws IOException {
        // With no imports there is no index file to fetch or parse.
        if (imports.objects.isEmpty()) return Collections.emptyList();
        // Cache entry for the index itself, stored under root at the location
        // OfficialSoundCache.target gives for "indexes/8.json".
        final OfficialSoundCache.Entry index = new OfficialSoundCache.Entry("indexes/8.json", HASH, SIZE);
        File cached = OfficialSoundCache.target(root, index);
        if (!OfficialSoundCache.valid(cached, index)) {
            for (final File local : libraries) {
                // Each object source is an ".../assets/objects" directory, so this looks for the
                // sibling "assets/indexes/8.json" of a local launcher or Gradle cache.
                final File candidate = new File(local.getParentFile(), "indexes/8.json");
                if (OfficialSoundCache.valid(candidate, index)) {
                    // The first local copy that passes valid is handed to ensure as its download
                    // source. The loop then stops, so later sources are not examined.
                    OfficialSoundCache.ensure(root, index, Collections.<File>emptyList(), new OfficialSoundCache.Download() {
                        public InputStream open(OfficialSoundCache.Entry ignored) throws IOException {
                            return new FileInputStream(candidate);
                        }
                    });
                    break;
                }
            }
        }
        // Offered after the local attempt, so the network request is the last source ensure is
        // given for the index.
        OfficialSoundCache.ensure(root, index, Collections.<File>emptyList(), new OfficialSoundCache.Download() {
            public InputStream open(OfficialSoundCache.Entry ignored) throws IOException {
                HttpURLConnection c = (HttpURLConnection) new URL(URL).openConnection();
                // Redirects are not followed, so any 3xx answer falls into the non-200 check and
                // fails.
                c.setInstanceFollowRedirects(false);
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                c.setRequestProperty("User-Agent", "HTGT6-OfficialSoundCache/1");
                try {
                    if (c.getResponseCode() != 200) throw new IOException("Index HTTP " + c.getResponseCode());
                    // Besides the 10-second per-read timeout, this wrapper fails any array read
                    // that starts more than 30 seconds after the response opened. Closing it also
                    // disconnects.
                    return new FilterInputStream(c.getInputStream()) {
                        private final long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
                        public int read(byte[] b, int off, int len) throws IOException {
                            if (System.nanoTime() > deadline) throw new IOException("Index download deadline exceeded");
                            return super.read(b, off, len);
                        }
                        public void close() throws IOException { try { super.close(); } finally { c.disconnect(); } }
                    };
                } catch (IOException e) { c.disconnect(); throw e; }
            }
        });
        // Reads the file at the cache target path, where ensure is expected to have placed it.
        // Parse errors become IOException.
        try (Reader r = new InputStreamReader(new FileInputStream(cached), "UTF-8")) {
            return resolve(imports, new JsonParser().parse(r).getAsJsonObject());
        } catch (RuntimeException e) { throw new IOException("Malformed verified asset index", e); }
    }

    /**
     * Looks up each import in the index's "objects" table, in manifest order. One missing or
     * malformed object fails the whole import rather than being skipped. Hashes must be 40
     * lowercase hex digits and sizes from 1 byte up to 32 MiB (33554432). Each entry is keyed by
     * the htgt6 cache path, not the official name.
     */
    static List<OfficialSoundCache.Entry> resolve(Import imports, JsonObject index) throws IOException {
        List<OfficialSoundCache.Entry> out = new ArrayList<>();
        try {
            JsonObject objects = index.getAsJsonObject("objects");
            for (Map.Entry<String, String> mapped : imports.objects.entrySet()) {
                if (!objects.has(mapped.getValue())) throw new IOException("Official object missing: " + mapped.getValue());
                JsonObject object = objects.getAsJsonObject(mapped.getValue());
                String hash = object.get("hash").getAsString();
                long size = object.get("size").getAsLong();
                if (!hash.matches("[0-9a-f]{40}") || size <= 0 || size > 32L * 1024 * 1024) {
                    throw new IOException("Invalid official audio object: " + mapped.getValue());
                }
                out.add(new OfficialSoundCache.Entry(mapped.getKey(), hash, size));
            }
        } catch (RuntimeException e) { throw new IOException("Malformed audio object", e); }
        return Collections.unmodifiableList(out);
    }

    private OfficialSoundIndex116() {}
}
