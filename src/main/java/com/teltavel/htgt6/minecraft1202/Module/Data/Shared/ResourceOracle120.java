package com.teltavel.htgt6.minecraft1202.Module.Data.Shared;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Compares a bundled asset with the official 1.20.2 client asset of the same path
 * ("textures/item/spyglass.png" is "assets/minecraft/textures/item/spyglass.png" in the client
 * jar named by the system property htgt6.oracle.jar, by default the reference jar the density
 * fixture also reads).
 */
public final class ResourceOracle120 {
    public static final String JAR_PROPERTY = "htgt6.oracle.jar";

    private ResourceOracle120() {}

    /** True when bytes are the official asset's bytes (by SHA-256); false when they differ or it is absent. */
    public static boolean matches(byte[] bytes, String officialPath) throws IOException {
        String jar = System.getProperty(JAR_PROPERTY, "tools/decompile1202/reference/client.jar");
        if (!new File(jar).isFile())
            throw new IllegalStateException("No 1.20.2 client jar for the resource oracle; set -D" + JAR_PROPERTY);
        try (ZipFile zip = new ZipFile(jar)) {
            ZipEntry entry = zip.getEntry("assets/minecraft/" + officialPath);
            if (entry == null) return false;
            try (InputStream input = zip.getInputStream(entry)) {
                return Arrays.equals(sha256(bytes), sha256(input.readAllBytes()));
            }
        }
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
