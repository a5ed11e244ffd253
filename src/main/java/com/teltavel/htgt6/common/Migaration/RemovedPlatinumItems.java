/*
 * Lists the registry names of removed HTGT6 dust items, which MigrationDispatcher marks as ignored
 * when they are missing.
 */
package com.teltavel.htgt6.common.Migaration;

final class RemovedPlatinumItems {
    private RemovedPlatinumItems() {
    }

    static boolean contains(String name) {
        if (name == null) {
            return false;
        }

        // Matching is exact and case-sensitive on the whole name, including the "HTGT6:" prefix,
        // unlike the case-insensitive mod id check in pathFrom.
        switch (name) {
            case "HTGT6:DustOsIrRhRu":
            case "HTGT6:dustPdKeNiCu":
            case "HTGT6:dustPtCl":
            case "HTGT6:dustPdNH":
            case "HTGT6:dustRhSo4":
            case "HTGT6:dustOsIr":
            case "HTGT6:dustIrO":
            case "HTGT6:dustPGMAlkalineResidue":
            case "HTGT6:dustKeNiCu":
            case "HTGT6:dustNiCu":
                return true;
            default:
                return false;
        }
    }
}
