/*
 * Runs five checks of MigrationRegistryName.pathFrom from main and throws AssertionError at the
 * first mismatch. The cases cover a plain match, a dotted path, no separator, a different mod id
 * and an empty path.
 */
package com.teltavel.htgt6.common.Migaration;

/**
 * Lightweight fixture so the registry rewriting rules can be checked without a launched game.
 */
public final class MigrationContractFixture {
    private MigrationContractFixture() {
    }

    public static void main(String[] args) {
        expect("end_rod", MigrationRegistryName.pathFrom("HTGT6:end_rod", "HTGT6"));
        expect("tile.baseBlockRock",
                MigrationRegistryName.pathFrom("GalacticraftAmunRa:tile.baseBlockRock", "GalacticraftAmunRa"));
        expect(null, MigrationRegistryName.pathFrom("HTGT6", "HTGT6"));
        expect(null, MigrationRegistryName.pathFrom("etfuturum:end_rod", "HTGT6"));
        expect(null, MigrationRegistryName.pathFrom("HTGT6:", "HTGT6"));
    }

    private static void expect(String expected, String actual) {
        // Treats two nulls as equal, so a null expectation passes only when pathFrom also returns
        // null.
        if (expected == null ? actual != null : !expected.equals(actual)) {
            throw new AssertionError("Expected " + expected + " but got " + actual);
        }
    }
}
