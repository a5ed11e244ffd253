/*
 * Furnishes greenhouse bays through the shared Context: bays 0 to 2 get rows of four-column
 * planted beds plus three stacked wall entries on the room's outer wall, and bay 3 gets a fixed
 * nursery layout. Plant stages come only from the context seed and position, so one seed always
 * gives the same greenhouse. lighting is a separate pass over the same bays, and its bed-strip
 * loop uses the same x stepping as decorate, so ceiling strips line up with the beds.
 */
package com.teltavel.htgt6.endoftheworld;

/** Greenhouse bays: crop beds with seed-based growth stages and a nursery bay. */
public final class FutureBunkerGreenhouse {
    private FutureBunkerGreenhouse() {}

    public static void decorate(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay bay : c.bays) {
            if (bay.index == 3) {
                nursery(c, bay);
                continue;
            }
            // Crop id by bay index: 0 gives 21, 1 gives 37, any other non-nursery index gives 38.
            int crop = bay.index == 0 ? 21 : bay.index == 1 ? 37 : 38;
            // Beds start one column in and repeat every six columns, leaving a two-column aisle; a
            // bed is placed only if x..x+3 fits inside x2, e.g. x1=0, x2=15 gives beds at 1 and 7,
            // while 13 is skipped.
            for (int x = bay.x1 + 1; x + 3 <= bay.x2; x += 6) bed(c, x, bay.z1 + 3, bay.z2, crop);
            // Bays left of the room centre use the room's x1 edge, others its x2 edge.
            int wall = bay.x1 < c.cx ? c.room.x1 : c.room.x2;
            int z = (bay.z1 + bay.z2) / 2;
            c.wall(wall, 2, z, 17, bay.index == 0 ? 4 : bay.index == 1 ? 1 : 5);
            c.wall(wall, 3, z, 70, 0);
            c.wall(wall, 4, z, 72, 0);
        }
    }

    private static void bed(FutureBunkerInterior.Context c, int x, int z1, int z2, int crop) {
        for (int dx = 0; dx < 4; dx++) for (int z = z1; z <= z2; z++) {
            boolean edge = dx == 0 || dx == 3 || z == z1 || z == z2;
            boolean irrigation = !edge && (z == z1 + 1 || z == z2 - 1);
            // End rows z1 and z2 take 65 and the side columns 22; interior cells next to the end
            // rows take 19, the rest 20.
            int block = edge ? (z == z1 || z == z2 ? 65 : 22)
                    : irrigation ? 19 : 20;
            // Only 20 cells get metadata 7 and a crop above; e.g. seed 0 at x=2, z=5: 62+85=147,
            // floorMod 4 is 3, stage 7; floorMod keeps the stage in range for negative seeds or
            // coordinates.
            c.put(x + dx, 1, z, block, block == 20 ? 7 : 0);
            // growth stage 4..7, derived from the seed and position
            if (block == 20) c.put(x + dx, 2, z, crop,
                    4 + (int) Math.floorMod(c.seed + (x + dx) * 31L + z * 17L, 4L));
        }
    }

    private static void nursery(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        for (int dx = 1; dx <= 5; dx++) c.put(b.x1 + dx, 1, b.z1 + 1, 65);
        for (int dx : new int[]{1, 3, 5}) {
            c.put(b.x1 + dx, 2, b.z1 + 1, 39, dx == 3 ? 11 : 3);
        }
        // A 3x3 unit whose far column is x2: layers 1 and 2 ring 22 around a 19 centre, and layer
        // 3 is all 22.
        int tx = b.x2 - 2;
        int tz = b.z1 + 1;
        for (int x = tx; x <= tx + 2; x++) for (int z = tz; z <= tz + 2; z++) {
            boolean edge = x == tx || x == tx + 2 || z == tz || z == tz + 2;
            c.put(x, 1, z, edge ? 22 : 19);
            c.put(x, 2, z, edge ? 22 : 19);
            c.put(x, 3, z, 22);
        }
        for (int dy = 1; dy <= 4; dy++) c.put(tx - 1, dy, tz, dy == 2 ? 72 : 68);
        c.put(tx - 1, 1, tz + 2, 65);
        c.put(tx - 1, 2, tz + 2, 33, 3);
        // Pairs every other row from z1+5 up to z2-1.
        for (int z = b.z1 + 5; z <= b.z2 - 1; z += 2) {
            c.put(b.x1 + 1, 1, z, 30, 1);
            c.put(b.x1 + 1, 2, z, 29, 1);
        }
        for (int dx = 4; dx <= 6; dx++) c.put(b.x1 + dx, 1, b.z1 + 5, 27);
        c.put(b.x2 - 1, 1, b.z1 + 6, 73);
        for (int dx = 4; dx <= 7; dx++) c.put(b.x1 + dx, 1, b.z2 - 1, 65);
        c.put(b.x1 + 4, 2, b.z2 - 1, 39, 1);
        c.put(b.x1 + 6, 2, b.z2 - 1, 39, 2);
        c.put(b.x2 - 2, 1, b.z2 - 1, 23, 3);
        c.put(b.x2, 1, b.z2 - 1, 12);
        // Both entries go on the room's x2 wall whichever side the nursery bay is on.
        c.wall(c.room.x2, 4, b.z2 - 1, 67, 0);
        c.wall(c.room.x2, 5, b.z2 - 1, 68, 0);
    }

    public static void lighting(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            if (b.index == 3) {
                // Nursery lights form a grid stepping 3 in x and 4 in z inside the bay border.
                for (int x = b.x1 + 1; x <= b.x2 - 1; x += 3) {
                    for (int z = b.z1 + 1; z <= b.z2 - 1; z += 4) {
                        c.ceiling(x, z, 69, 0);
                    }
                }
                continue;
            }
            // For each bed, its first column gets 68 along the bed's full length, and its two
            // middle columns get 69 every second row from z1+5 to z2-2.
            for (int x = b.x1 + 1; x + 3 <= b.x2; x += 6) {
                for (int z = b.z1 + 5; z <= b.z2 - 2; z += 2) {
                    c.ceiling(x + 1, z, 69, 0);
                    c.ceiling(x + 2, z, 69, 0);
                }
                for (int z = b.z1 + 3; z <= b.z2; z++) c.ceiling(x, z, 68, 0);
            }
        }
    }
}
