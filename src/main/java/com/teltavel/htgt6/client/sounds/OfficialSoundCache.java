/*
 * Keeps a local directory of sound files, each tied by a manifest entry to a SHA-1 hash and a byte
 * size. read parses and checks the manifest into entries. ensure then makes each entry's file
 * valid in one of three ways: it keeps the file if it already matches, copies a matching object
 * from a local object directory, or fetches it through a Download such as HTTPS. Every new file is
 * written to a .part file next to the target and checked by valid before it is moved into place. A
 * target path therefore only ever receives a file that passed the size and hash check.
 */
package com.teltavel.htgt6.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The verified file cache behind OfficialSoundsClient: entries are files pinned by SHA-1 and size. */
public final class OfficialSoundCache {
    /** Where sound objects are fetched from, "<base><first two hash chars>/<hash>"; a setting can point it elsewhere. */
    public static final String BASE_URL = System.getProperty("htgt6.officialSounds.baseUrl",
            "https://resources.download.minecraft.net/");

    /**
     * One manifest row: the resource path relative to the cache root, a 40-character lowercase hex
     * SHA-1, and the size in bytes.
     */
    public static final class Entry {
        public final String resource;
        public final String hash;
        public final long size;

        public Entry(String resource, String hash, long size) {
            this.resource = resource;
            this.hash = hash;
            this.size = size;
        }
    }

    /**
     * Supplies an object's bytes to ensure, which closes the returned stream through its
     * try-with-resources.
     */
    public interface Download {
        InputStream open(Entry entry) throws IOException;
    }

    /** Fetches an object by its hash from BASE_URL. */
    public static final Download HTTPS = new Download() {
        public InputStream open(Entry entry) throws IOException {
            // The URL is BASE_URL, then the first two hash characters as a directory, then the
            // full hash; read admits only 40-character hashes, so substring(0, 2) always has room.
            HttpURLConnection c = (HttpURLConnection) new URL(BASE_URL + entry.hash.substring(0, 2) + "/" + entry.hash).openConnection();
            // Redirects are not followed, so a 3xx reply fails the 200 check below.
            c.setInstanceFollowRedirects(false);
            // Timeouts of 5 s to connect and 10 s per read stop an unresponsive host from holding
            // the caller indefinitely.
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "HTGT6-OfficialSoundCache/1");
            // Any status other than 200 disconnects and becomes an IOException.
            if (c.getResponseCode() != 200) { c.disconnect(); throw new IOException("Sound HTTP " + c.getResponseCode()); }
            return c.getInputStream();
        }
    };

    /** Reads the manifest's "entries" (resource, sha1, size); a null stream or a bad entry is an IOException. */
    public static List<Entry> read(InputStream in) throws IOException {
        if (in == null) throw new IOException("Missing external sound manifest");
        List<Entry> out = new ArrayList<>();
        // Gson's parse and getAs failures are runtime exceptions, and the catch below turns them
        // into IOException. A missing "schema" makes get return null and getAsInt throw, so it is
        // reported as a malformed manifest.
        try (Reader r = new InputStreamReader(in, "UTF-8")) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            if (root.get("schema").getAsInt() != 1) throw new IOException("Unsupported sound schema");
            // A manifest with no "entries" gives an empty list rather than an error.
            if (root.has("entries")) for (JsonElement e : root.getAsJsonArray("entries")) {
                JsonObject o = e.getAsJsonObject();
                String resource = o.get("resource").getAsString();
                String hash = o.get("sha1").getAsString();
                long size = o.get("size").getAsLong();
                // A single bad entry rejects the whole manifest. The resource must start with
                // "assets/" and a lowercase domain, the hash must be 40 lowercase hex digits, and
                // the size must be between 1 and 32 × 1024 × 1024 = 33,554,432 bytes.
                if (!resource.matches("assets/[a-z0-9_.-]+/[a-zA-Z0-9_./-]+") || resource.contains("..") || resource.contains("//")
                        || !hash.matches("[0-9a-f]{40}") || size <= 0 || size > 32L * 1024 * 1024) {
                    throw new IOException("Invalid sound entry: " + resource);
                }
                out.add(new Entry(resource, hash, size));
            }
        } catch (RuntimeException e) { throw new IOException("Malformed external sound manifest", e); }
        // The list keeps manifest order and cannot be modified by callers.
        return Collections.unmodifiableList(out);
    }

    /**
     * The cache path is the resource joined under root, e.g. root/assets/minecraft/sounds/x.ogg.
     */
    public static File target(File root, Entry entry) {
        return new File(root, entry.resource);
    }

    /** True when the file exists with the entry's size and SHA-1. */
    public static boolean valid(File file, Entry entry) {
        // A missing file, a directory or a size mismatch fails before any hashing, so only files
        // of the right length are read.
        if (file == null || !file.isFile() || file.length() != entry.size) return false;
        try (InputStream in = new FileInputStream(file)) {
            // sha1 returns lowercase hex and read allows only lowercase hashes, so a plain equals
            // comparison is exact.
            return entry.hash.equals(sha1(in));
        } catch (IOException e) {
            // A read error counts as invalid rather than being thrown.
            return false;
        }
    }

    /**
     * Makes the entry's cache file valid: false if it already was, true if it was copied from a local
     * object directory or downloaded. A download that fails the check throws and leaves no file.
     */
    public static boolean ensure(File root, Entry entry, List<File> objectRoots, Download download) throws IOException {
        File target = target(root, entry);
        // When the target is already valid nothing is written, and false tells the caller no work
        // was needed.
        if (valid(target, entry)) return false;
        // The parent directory holds both the .part file and the final file, so the move in
        // install stays within one directory.
        Files.createDirectories(target.getParentFile().toPath());
        // The temp name is the target path plus ".part", e.g. x.ogg.part.
        File tmp = new File(target.getPath() + ".part");
        // Object roots are tried in list order, and the first valid copy wins with no download. An
        // empty list goes straight to the download.
        for (File objects : objectRoots) {
            File local = new File(objects, entry.hash.substring(0, 2) + "/" + entry.hash);
            if (valid(local, entry)) {
                // REPLACE_EXISTING overwrites a .part file left by a previous call.
                Files.copy(local.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return install(tmp, target, entry);
            }
        }
        // The download is streamed into the .part file. Each chunk is counted before it is
        // written, so the file never grows past the pinned size; a larger reply throws as soon as
        // it overruns.
        try (InputStream in = download.open(entry); OutputStream out = Files.newOutputStream(tmp.toPath())) {
            byte[] buf = new byte[8192];
            long total = 0;
            // read with a non-empty buffer returns at least one byte or -1 at the end of the
            // stream, so the > 0 test ends the loop at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                total += n;
                if (total > entry.size) throw new IOException("Object larger than pinned: " + entry.resource);
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Any IOException, including the size overrun, deletes the partial file before it is
            // rethrown.
            tmp.delete();
            throw e;
        }
        // A download shorter than pinned gets through the loop but fails the size check in
        // install.
        return install(tmp, target, entry);
    }

    private static boolean install(File tmp, File target, Entry entry) throws IOException {
        // A .part file with the wrong size or hash is deleted and ensure throws, leaving the
        // target as it was.
        if (!valid(tmp, entry)) { tmp.delete(); throw new IOException("Verification failed: " + entry.resource); }
        // REPLACE_EXISTING replaces a target that valid had rejected.
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    private static String sha1(InputStream in) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x turns each signed byte into two lowercase hex digits, e.g. byte -1 becomes
            // "ff", so the digest becomes 40 characters.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is an algorithm every Java platform must provide; the checked exception is
            // wrapped only to fit the IOException signature.
            throw new IOException(e);
        }
    }

    private OfficialSoundCache() {}
}
