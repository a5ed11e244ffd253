package com.teltavel.htgt6.endoftheworld;

/**
 * Operations departments from plan version 4 on: the command centre and communications get device
 * fit-outs (terminals 33, supply terminals 34, servers 35, tactical tables 36), and every operations
 * room (role 4) gets cable trays and wall displays as a detail pass.
 */
public final class FutureBunkerOperations {
    private FutureBunkerOperations() {}

    /** Returns false for rooms that are not command or communications, so the next department runs. */
    public static boolean decorate(FutureBunkerInterior.Context c) {
        boolean command = c.room.name.equals("command");
        if (!command && !c.room.name.equals("communications")) return false;
        for (FutureBunkerInterior.Bay b : c.bays) {
            if (b.index == 0 || (!command && b.index == 2)) consoles(c, b);
            else if (command && b.index == 1) tactical(c, b);
            else servers(c, b);
        }
        if (command) supply(c);
        return true;
    }

    /** Rows of terminals on benches facing z1, each with a seat behind it. */
    private static void consoles(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        for (int z = b.z1 + 1; z + 2 <= b.z2; z += 4) {
            for (int x = b.x1 + 1; x <= b.x2 - 1; x += 2) {
                if (!c.canPlace(x, 1, z) || !c.canPlace(x, 2, z) || !c.canPlace(x, 1, z + 1)) continue;
                c.put(x, 1, z, 65);
                c.put(x, 2, z, 33, 2);
                c.put(x, 1, z + 1, FutureBunkerFurniture.SEAT, 0);
            }
        }
    }

    /** A tactical table in the bay's centre, ringed by seats where they fit. */
    private static void tactical(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        int mx = (b.x1 + b.x2) / 2, mz = (b.z1 + b.z2) / 2;
        for (int x = mx - 1; x <= mx + 1; x++) for (int z = mz - 1; z <= mz + 1; z++) c.put(x, 1, z, 36, 0);
        c.put(mx, 1, mz - 2, FutureBunkerFurniture.SEAT, 0);
        c.put(mx, 1, mz + 2, FutureBunkerFurniture.SEAT, 2);
        c.put(mx - 2, 1, mz, FutureBunkerFurniture.SEAT, 1);
        c.put(mx + 2, 1, mz, FutureBunkerFurniture.SEAT, 3);
    }

    /** Server racks two high in rows every third block, leaving aisles between them. */
    private static void servers(FutureBunkerInterior.Context c, FutureBunkerInterior.Bay b) {
        for (int z = b.z1 + 1; z <= b.z2 - 1; z += 3) {
            for (int x = b.x1 + 1; x <= b.x2 - 1; x++) {
                if (!c.canPlace(x, 1, z) || !c.canPlace(x, 2, z)) continue;
                c.put(x, 1, z, 35, 2);
                c.put(x, 2, z, 35, 2);
            }
        }
    }

    /** Supply terminals beside the door lane, one on each side. */
    private static void supply(FutureBunkerInterior.Context c) {
        int z = c.room.doorZ() == c.room.z1 ? c.room.z1 + 1 : c.room.z2 - 1;
        int facing = z == c.room.z1 + 1 ? 2 : 0;
        c.put(c.room.doorX() - 3, 1, z, 34, facing);
        c.put(c.room.doorX() + 2, 1, z, 34, facing);
    }

    /** Cable trays along each bay's first row and a display on the outer wall at the bay's middle. */
    public static void decorateDetails(FutureBunkerInterior.Context c) {
        if (c.room.role != 4) return;
        for (FutureBunkerInterior.Bay b : c.bays) {
            for (int x = b.x1; x <= b.x2; x++) c.ceiling(x, b.z1, 68, 0);
            int wall = b.x1 < c.cx ? c.room.x1 : c.room.x2;
            int z = (b.z1 + b.z2) / 2;
            c.wall(wall, 3, z, 70, 0);
            c.wall(wall, 4, z, 72, 0);
        }
    }
}
