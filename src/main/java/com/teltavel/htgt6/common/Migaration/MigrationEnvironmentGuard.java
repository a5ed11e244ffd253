/*
 * Checks at runtime that the GalacticraftAmunRa mod id is supplied by the same JAR as HTGT6. It
 * throws IllegalStateException when either mod container is absent or when their sources differ,
 * and logs the shared source file name on success.
 */
package com.teltavel.htgt6.common.Migaration;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MigrationEnvironmentGuard {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Migration");

    private MigrationEnvironmentGuard() {
    }

    /**
     * Fails unless both the HTGT6 and the GalacticraftAmunRa mod containers are present
     * and loaded from the same JAR.
     */
    public static void verifyEmbeddedAmunRa() {
        // Both look-ups use the indexed mod list by exact mod id, and the Amun-Ra id is taken from
        // AmunRaRegistryInterceptor so the two classes stay in step.
        ModContainer htgt6 = Loader.instance().getIndexedModList().get("HTGT6");
        ModContainer amunRa = Loader.instance().getIndexedModList().get(AmunRaRegistryInterceptor.TARGET_MOD_ID);
        if (htgt6 == null || amunRa == null) {
            throw new IllegalStateException("Combined HTGT6 JAR must expose both HTGT6 and GalacticraftAmunRa mod containers");
        }

        if (!sameFile(htgt6.getSource(), amunRa.getSource())) {
            throw new IllegalStateException("GalacticraftAmunRa is loaded from a standalone JAR. Remove AmunRa-GC-0.4.8.jar before migration");
        }
        LOGGER.info("Amun-Ra migration check passed; legacy mod id is provided by {}", htgt6.getSource().getName());
    }

    /**
     * Canonical paths resolve symlinks and relative segments. If resolving fails, the plain
     * absolute paths are compared instead, which can report two ways of reaching the same file as
     * different files.
     */
    private static boolean sameFile(File first, File second) {
        try {
            return first.getCanonicalFile().equals(second.getCanonicalFile());
        } catch (IOException ignored) {
            return first.getAbsoluteFile().equals(second.getAbsoluteFile());
        }
    }
}
