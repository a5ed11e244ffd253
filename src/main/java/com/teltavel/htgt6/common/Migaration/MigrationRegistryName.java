/*
 * Splits a "modid:path" registry name and returns the path only when the mod id matches, ignoring
 * case.
 */
package com.teltavel.htgt6.common.Migaration;

final class MigrationRegistryName {
    private MigrationRegistryName() {
    }

    /**
     * @return the path portion for {@code expectedModId}, or {@code null}.
     */
    static String pathFrom(String registryName, String expectedModId) {
        if (registryName == null || expectedModId == null) {
            return null;
        }

        int separator = registryName.indexOf(':');
        // Rejects a missing colon (-1), an empty mod id (0) and an empty path (colon at the end);
        // for example, "HTGT6:" has its separator at 5 with length 6 and yields null.
        if (separator <= 0 || separator == registryName.length() - 1) {
            return null;
        }
        if (!expectedModId.equalsIgnoreCase(registryName.substring(0, separator))) {
            return null;
        }
        // Everything after the first colon is kept, so "HTGT6:a:b" yields "a:b".
        return registryName.substring(separator + 1);
    }
}
