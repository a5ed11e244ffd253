/*
 * Furnishes each bay of a bunker interior. decorate lays out a bay according to its index: 0, 1
 * and 2 each get their own layout, and any other index gets the preparation layout. It then places
 * a three-high stack on the room wall nearest that bay, at the bay's middle z. The bench,
 * instrument and cabinet helpers build every layout from Context.put and Context.box calls at
 * heights 1 and 2. lighting is a separate pass that adds ceiling entries in two columns per bay.
 */
package com.teltavel.htgt6.endoftheworld;

public final class FutureBunkerResearch {
    private FutureBunkerResearch() {}

    public static void decorate(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            if (b.index == 0) analysis(c, b);
            else if (b.index == 1) containment(c, b);
            else if (b.index == 2) storage(c, b);
            else preparation(c, b);

            // The room's x1 wall is used when the bay starts left of c.cx, and the x2 wall
            // otherwise; with cx 20, a bay at x1 5 uses room.x1.
            int wall = b.x1 < c.cx ? c.room.x1 : c.room.x2;
            // This is an integer midpoint that truncates, so z1 3 and z2 12 give 7.
            int z = (b.z1 + b.z2) / 2;
            // Indices 0, 1 and 2 map to 9, 4 and 3, and any other index maps to 0. The result is
            // only the extra argument of the lowest of the three wall entries.
            int colour = b.index == 0 ? 9 : b.index == 1 ? 4 : b.index == 2 ? 3 : 0;
            c.wall(wall, 3, z, 17, colour);
            c.wall(wall, 4, z, 70, 0);
            c.wall(wall, 5, z, 72, 0);
        }
    }

    /**
     * Fills one row at height 1 from x1 to x2 inclusive, at a single z.
     */
    private static void bench(FutureBunkerInterior.Context c, int x1, int x2, int z) {
        c.box(x1, 1, z, x2, 1, z, 65);
    }

    /**
     * Writes 65 at height 1, the same value bench uses, so an instrument placed on a bench row
     * keeps the row continuous. The type and facing go on the cell above.
     */
    private static void instrument(FutureBunkerInterior.Context c, int x, int z, int type, int facing) {
        c.put(x, 1, z, 65);
        c.put(x, 2, z, type, facing);
    }

    private static void cabinet(FutureBunkerInterior.Context c, int x, int z, int facing) {
        c.put(x, 1, z, 30, facing);
        c.put(x, 2, z, 29, facing);
    }

    private static void analysis(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        bench(c, b.x1 + 4, b.x2 - 1, b.z1 + 1);
        instrument(c, b.x1 + 4, b.z1 + 1, 40, 2);
        instrument(c, b.x1 + 7, b.z1 + 1, 41, 2);
        instrument(c, b.x2 - 1, b.z1 + 1, 43, 2);

        // The loop starts five cells in and steps by 3 while z is at most z2; with z1 0 and z2 12
        // it puts cabinets at 5, 8 and 11.
        for (int z = b.z1 + 5; z <= b.z2; z += 3) {
            cabinet(c, b.x1, z, 1);
            c.put(b.x1, 3, z, 32);
        }

        bench(c, b.x1 + 4, b.x1 + 8, b.z1 + 6);
        bench(c, b.x1 + 4, b.x1 + 8, b.z1 + 7);
        instrument(c, b.x1 + 4, b.z1 + 6, 40, 0);
        instrument(c, b.x1 + 6, b.z1 + 6, 42, 0);
        instrument(c, b.x1 + 8, b.z1 + 7, 43, 2);
        instrument(c, b.x2 - 1, b.z2 - 1, 33, 2);
        c.put(b.x2, 1, b.z1 + 4, 30, 3);
    }

    private static void containment(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        chamber(c, b.x1, b.z1 + 1, 4);
        // Chambers span four cells, so the ones at x1 and x1+6 cover x1..x1+3 and x1+6..x1+9 with
        // a two-cell gap between them. The benches at z1+7 sit just past each chamber's last row,
        // z1+5.
        chamber(c, b.x1 + 6, b.z1 + 1, 9);
        for (int x : new int[] {b.x1, b.x1 + 6}) {
            bench(c, x + 1, x + 2, b.z1 + 7);
            instrument(c, x + 1, b.z1 + 7, 33, 2);
            instrument(c, x + 2, b.z1 + 7, 43, 2);
        }
        cabinet(c, b.x1, b.z2 - 1, 2);
        cabinet(c, b.x2, b.z2 - 1, 2);
    }

    /**
     * Builds a 4 by 5 enclosure. The floor at height 0 carries the colour, only perimeter cells
     * get walls from height 1 to 3, every cell is roofed at height 4, and one instrument sits at
     * interior cell (x+1, z+2).
     */
    private static void chamber(FutureBunkerInterior.Context c, int x, int z, int colour) {
        c.box(x, 0, z, x + 3, 0, z + 4, 17, colour);
        for (int dx = 0; dx < 4; dx++) for (int dz = 0; dz < 5; dz++) {
            boolean edge = dx == 0 || dx == 3 || dz == 0 || dz == 4;
            if (edge) c.box(x + dx, 1, z + dz, x + dx, 3, z + dz, 22);
            c.put(x + dx, 4, z + dz, 22);
        }
        instrument(c, x + 1, z + 2, 43, 2);
    }

    private static void storage(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        // Builds two racks, at x1+1 and x1+7, each two cells wide and four high along row z1+1.
        for (int x : new int[] {b.x1 + 1, b.x1 + 7}) {
            for (int dx = 0; dx < 2; dx++) {
                c.put(x + dx, 1, b.z1 + 1, 30, 2);
                c.put(x + dx, 2, b.z1 + 1, dx == 0 ? 22 : 17, 3);
                c.put(x + dx, 3, b.z1 + 1, 72);
                c.put(x + dx, 4, b.z1 + 1, 64);
            }
        }
        for (int z = b.z1 + 5; z <= b.z2; z += 3) {
            cabinet(c, b.x1, z, 1);
            c.put(b.x1, 3, z, 32);
        }
        // Cabinets on the x2 side start at z1+1 and repeat every 3 cells while z is at most z2-1.
        for (int z = b.z1 + 1; z <= b.z2 - 1; z += 3) cabinet(c, b.x2, z, 3);
        bench(c, b.x1 + 4, b.x1 + 7, b.z1 + 6);
        bench(c, b.x1 + 4, b.x1 + 7, b.z1 + 7);
        instrument(c, b.x1 + 4, b.z1 + 6, 43, 0);
        instrument(c, b.x1 + 6, b.z1 + 6, 42, 0);
        instrument(c, b.x1 + 7, b.z1 + 7, 43, 2);
    }

    private static void preparation(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        bench(c, b.x1 + 1, b.x2 - 1, b.z1 + 1);
        // These puts overwrite two cells of the bench laid just before them.
        for (int x : new int[] {b.x1 + 1, b.x1 + 5}) c.put(x, 1, b.z1 + 1, 23, 3);
        instrument(c, b.x1 + 3, b.z1 + 1, 41, 2);
        instrument(c, b.x1 + 7, b.z1 + 1, 42, 2);

        for (int x = b.x1 + 1; x <= b.x2 - 1; x++) c.put(x, 4, b.z1 + 1, 68);
        bench(c, b.x1 + 3, b.x1 + 6, b.z1 + 6);
        for (int x = b.x1 + 3; x <= b.x1 + 6; x++) c.put(x, 1, b.z1 + 7, 27);
        instrument(c, b.x1 + 3, b.z1 + 6, 40, 0);
        instrument(c, b.x1 + 5, b.z1 + 6, 43, 0);

        cabinet(c, b.x1 + 1, b.z1 + 6, 1);
        cabinet(c, b.x1 + 1, b.z2 - 1, 1);
        // The anchor is offset so the 3 by 5 booth fills x2-2..x2 and z2-4..z2, inside the bay's
        // far corner.
        decontamination(c, b.x2 - 2, b.z2 - 4);
    }

    private static void decontamination(FutureBunkerInterior.Context c, int x, int z) {
        c.box(x, 0, z, x + 2, 0, z + 4, 65);
        for (int dx = 0; dx < 3; dx++) for (int dz = 0; dz < 5; dz++) {
            boolean edge = dx == 0 || dx == 2 || dz == 0 || dz == 4;
            // Cells at dx 0 with dz 1 or 2 stay unwalled as an opening, while the roof above them
            // is still placed.
            boolean door = dx == 0 && (dz == 1 || dz == 2);
            if (edge && !door) c.box(x + dx, 1, z + dz, x + dx, 3, z + dz, 22);
            c.put(x + dx, 4, z + dz, 22);
        }
        c.put(x + 1, 1, z + 3, 23, 3);
        c.put(x + 2, 3, z + 2, 68);
    }

    public static void lighting(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) for (int x : new int[] {b.x1 + 2, b.x2 - 2}) {
            // Each bay gets two columns, at x1+2 and x2-2, with an entry every third z from z1+1
            // to z2-1.
            for (int z = b.z1 + 1; z <= b.z2 - 1; z += 3) c.ceiling(x, z, 69, 0);
        }
    }
}
