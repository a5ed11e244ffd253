/*
 * Checks that bunker sites are anchored consistently: every chunk within RADIUS_CHUNKS of a site's
 * anchor either reports no anchor or reports that same anchor. It also checks that site seeds are
 * repeatable and depend on the world seed.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FutureBunkerLayoutTest {
    @Test
    void everyFootprintChunkAnchorsToTheSameSiteInsideItsCell() {
        long seed = 123456789L;
        int[] anchor = null;
        // The first CELL_CHUNKS by CELL_CHUNKS chunks are scanned until one reports an anchor.
        for (int cx = 0; cx < FutureBunkerLayout.CELL_CHUNKS && anchor == null; cx++)
            for (int cz = 0; cz < FutureBunkerLayout.CELL_CHUNKS && anchor == null; cz++)
                anchor = FutureBunkerLayout.anchorFor(seed, cx, cz);
        assertNotNull(anchor, "each grid cell holds one site");
        // The anchor chunk itself reports the same anchor.
        assertArrayEquals(anchor, FutureBunkerLayout.anchorFor(seed, anchor[0], anchor[1]));
        int r = FutureBunkerComplexPlan.RADIUS_CHUNKS, inside = 0;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                int[] a = FutureBunkerLayout.anchorFor(seed, anchor[0] + dx, anchor[1] + dz);
                // Every footprint chunk that reports an anchor must report this one. inside counts
                // them and must exceed 1.
                if (a != null) { assertArrayEquals(anchor, a); inside++; }
            }
        assertTrue(inside > 1);
        // The diagonal chunk just past the radius reports no anchor.
        assertNull(FutureBunkerLayout.anchorFor(seed, anchor[0] + r + 1, anchor[1] + r + 1));
        assertEquals(FutureBunkerLayout.siteSeed(seed, anchor[0], anchor[1]), FutureBunkerLayout.siteSeed(seed, anchor[0], anchor[1]));
        // Changing the world seed by 1 changes the site seed.
        assertNotEquals(FutureBunkerLayout.siteSeed(seed, anchor[0], anchor[1]), FutureBunkerLayout.siteSeed(seed + 1, anchor[0], anchor[1]));
    }
}
