/*
 * Tests PortalShape.find with a block lookup backed by a map of "x,y,z" keys, where any cell not
 * in the map reads as SOLID. Frames are drawn around a chosen interior and probed from an inner
 * cell. The test checks the origin, size and axis that are found, and that frames which are too
 * small, too large, broken or blocked give null.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A portal is an open interior 2..21 wide and 3..21 high, framed all round with frame under every interior cell. */
class PortalShapeTest {
    /** A frame around a w x h interior from (0, 10, 0) along X or Z; everything else is solid. */
    private static Map<String, Integer> frame(int w, int h, boolean alongZ) {
        Map<String, Integer> cells = new HashMap<>();
        for (int i = -1; i <= w; i++)
            for (int j = -1; j <= h; j++) {
                // Cells where i is -1 or w, or j is -1 or h, form the ring. A w by h interior
                // therefore sits in a (w + 2) by (h + 2) map with its lower corner at (0, 10, 0).
                boolean border = i == -1 || i == w || j == -1 || j == h;
                cells.put((alongZ ? 0 : i) + "," + (10 + j) + "," + (alongZ ? i : 0), border ? PortalShape.FRAME : PortalShape.EMPTY);
            }
        return cells;
    }

    private static PortalShape find(Map<String, Integer> cells, int x, int y, int z) {
        return PortalShape.find((bx, by, bz) -> cells.getOrDefault(bx + "," + by + "," + bz, PortalShape.SOLID), x, y, z);
    }

    @Test
    void findsFramesWithinTheSizeLimitsOnEitherAxis() {
        // The probe starts at (1, 12, 0), the top-right interior cell. Find still reports the
        // lower corner (0, 10, 0), a size of 2 by 3, and steps along x (dx 1, dz 0).
        PortalShape small = find(frame(2, 3, false), 1, 12, 0);
        assertArrayEquals(new int[] {0, 10, 0, 2, 3, 1, 0}, new int[] {small.x, small.y, small.z, small.width, small.height, small.dx, small.dz});
        PortalShape alongZ = find(frame(21, 21, true), 0, 20, 15);
        assertArrayEquals(new int[] {21, 21, 0, 1}, new int[] {alongZ.width, alongZ.height, alongZ.dx, alongZ.dz});
        Map<String, Integer> field = frame(3, 4, false);
        // A FIELD cell inside the frame still counts as open interior.
        field.put("1,11,0", PortalShape.FIELD);
        assertEquals(3, find(field, 2, 10, 0).width);

        // Widths 1 and 22 and heights 2 and 22 all fail, so width is bounded to 2..21 and height
        // to 3..21.
        assertNull(find(frame(1, 3, false), 0, 11, 0));
        assertNull(find(frame(22, 3, false), 5, 11, 0));
        assertNull(find(frame(2, 2, false), 0, 10, 0));
        assertNull(find(frame(2, 22, false), 0, 10, 0));
        Map<String, Integer> gap = frame(3, 3, false);
        // (1, 9, 0) is the frame block under interior column 1. Making it solid breaks the ring.
        gap.put("1,9,0", PortalShape.SOLID);
        assertNull(find(gap, 0, 10, 0));
        Map<String, Integer> blocked = frame(3, 3, false);
        blocked.put("1,11,0", PortalShape.SOLID);
        assertNull(find(blocked, 0, 10, 0));
    }
}
