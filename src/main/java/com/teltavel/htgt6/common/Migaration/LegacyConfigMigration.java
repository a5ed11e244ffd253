/*
 * Copies a legacy config file to its new location at most once and never overwrites an existing
 * target. It returns true only when a copy happened, and any failure to create the directory or to
 * copy surfaces as an IllegalStateException.
 */
package com.teltavel.htgt6.common.Migaration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class LegacyConfigMigration {
    private LegacyConfigMigration() {
    }

    public static boolean copyIfMissing(File legacy, File target, String description) {
        // Nothing to do when the target is already a file or there is no legacy file to copy.
        if (target.isFile() || !legacy.isFile()) {
            return false;
        }

        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IllegalStateException("Unable to create migration directory " + parent);
        }

        try {
            // Without REPLACE_EXISTING, the copy fails if the target appears after the check
            // above, and that failure is wrapped below.
            Files.copy(legacy.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to migrate " + description + " from " + legacy, e);
        }

        System.out.println("[HTGT6 Migration] Copied " + description + " to " + target.getAbsolutePath());
        return true;
    }
}
