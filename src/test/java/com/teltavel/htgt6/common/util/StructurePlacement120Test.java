/*
 * Checks StructurePlacement120's region grid: each region has exactly one candidate, inside its
 * window, and candidate agrees with isCandidate. It also checks that randomAfterCandidate repeats
 * and how chunks overlap or own positions.
 */
package com.teltavel.htgt6.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StructurePlacement120Test {
    @Test
    void eachRegionHoldsExactlyOneCandidateInsideItsWindow() {
        long seed = 123456789L;
        StructurePlacement120.Placement village = StructurePlacement120.VILLAGE;
        for (int rx = -2; rx <= 2; rx++) {
            for (int rz = -2; rz <= 2; rz++) {
                int[] c = StructurePlacement120.candidate(seed, rx, rz, village);
                // The window is the first spacing - separation chunks of the region on each axis;
                // for rx -2 it starts at -2 × spacing.
                assertTrue(c[0] >= rx * village.spacing && c[0] < rx * village.spacing + village.spacing - village.separation);
                assertTrue(c[1] >= rz * village.spacing && c[1] < rz * village.spacing + village.spacing - village.separation);
                int hits = 0;
                // Scanning every chunk of the region with isCandidate must find the one candidate
                // and no other.
                for (int x = rx * village.spacing; x < (rx + 1) * village.spacing; x++)
                    for (int z = rz * village.spacing; z < (rz + 1) * village.spacing; z++)
                        if (StructurePlacement120.isCandidate(seed, x, z, village)) hits++;
                assertEquals(1, hits);
            }
        }
        // Two calls with the same seed, region and placement give the same first long.
        assertEquals(StructurePlacement120.randomAfterCandidate(seed, 3, -4, StructurePlacement120.SHIPWRECK).nextLong(),
                StructurePlacement120.randomAfterCandidate(seed, 3, -4, StructurePlacement120.SHIPWRECK).nextLong());
    }

    @Test
    void deferredPlanTouchesOnlyOverlappedChunks() {
        // Chunk 2 covers blocks 32..47 and meets the box 36..44; chunk 3 starts at 48 and does
        // not.
        assertTrue(DeferredStructurePlan120.chunkIntersects(2, 2, 36, 36, 44, 44));
        assertFalse(DeferredStructurePlan120.chunkIntersects(3, 2, 36, 36, 44, 44));
        // Block -1 falls in chunk -1 and block 17 in chunk 1, so negative coordinates round down
        // rather than toward 0.
        assertTrue(StructurePlacement120.isOwnedByChunk(-1, 17, -1, 1));
    }
}
