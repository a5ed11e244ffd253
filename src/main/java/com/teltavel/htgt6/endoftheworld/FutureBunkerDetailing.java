/*
 * Finishes a bunker room through a FutureBunkerInterior.Context: upper-wall bands, per-bay ceiling
 * panels, and terminals in chosen bays. decorate sorts the room name into at most one of three
 * groups (domestic, clinical, service) and picks an accent metadata value. It then runs upperWalls
 * once for the whole room. After that it calls ceiling and upgradeTerminals for each bay, in the
 * order of context.bays. All writes go through the context's wall, ceiling and put methods, and
 * terminal placement is gated by canPlace.
 */
package com.teltavel.htgt6.endoftheworld;

/**
 * Deterministic upper-wall finish, ceiling panels and terminal placement
 * for a bunker room, applied per generated bay.
 */
public final class FutureBunkerDetailing {
    private FutureBunkerDetailing() { }

    /**
     * The three groups do not overlap; a name in none of them takes the fallback finish
     * everywhere.
     */
    public static void decorate(final FutureBunkerInterior.Context context) {
        String type = context.room.name;
        boolean domestic = type.equals("living") || type.equals("recreation")
                || type.equals("mess");
        boolean clinical = type.equals("medical") || type.equals("quarantine")
                || type.equals("laboratory");
        boolean service = type.equals("power") || type.equals("water_treatment")
                || type.equals("workshop") || type.equals("storage");
        int accent = accent(type);
        upperWalls(context, domestic, clinical, service, accent);
        for (FutureBunkerInterior.Bay bay : context.bays) {
            ceiling(context, bay, domestic, clinical, service, accent);
            upgradeTerminals(context, bay, type);
        }
    }

    /**
     * Quarantine and power share 4; any name not listed gets 11.
     */
    private static int accent(String type) {
        if (type.equals("quarantine")) return 4;
        if (type.equals("medical")) return 14;
        if (type.equals("laboratory")) return 9;
        if (type.equals("living") || type.equals("recreation")) return 12;
        if (type.equals("mess")) return 1;
        if (type.equals("greenhouse")) return 5;
        if (type.equals("barracks") || type.equals("security")) return 13;
        if (type.equals("power")) return 4;
        if (type.equals("water_treatment")) return 3;
        return 11;
    }

    private static void upperWalls(FutureBunkerInterior.Context c, boolean domestic,
            boolean clinical, boolean service, int accent) {
        // Corners are skipped on both passes; the base panel goes down first and is then
        // overwritten with the accent where the offset mod 8 is 2..5, so with x1=0, x = 2..5 and
        // 10..13 get the accent and 6..9 keep the base.
        for (int x = c.room.x1 + 1; x < c.room.x2; x++) {
            for (int z : new int[] { c.room.z1, c.room.z2 }) {
                c.wall(x, 6, z, domestic ? 15 : clinical ? 64 : 66, 0);
                if (Math.floorMod(x - c.room.x1, 8) >= 2
                        && Math.floorMod(x - c.room.x1, 8) <= 5) {
                    c.wall(x, 6, z, 17, accent);
                }
            }
        }
        for (int z = c.room.z1 + 1; z < c.room.z2; z++) {
            for (int x : new int[] { c.room.x1, c.room.x2 }) {
                c.wall(x, 6, z, domestic ? 15 : clinical ? 64 : 66, 0);
                if (Math.floorMod(z - c.room.z1, 8) >= 2
                        && Math.floorMod(z - c.room.z1, 8) <= 5) {
                    c.wall(x, 6, z, 17, accent);
                }
            }
        }
        if (clinical) {
            // Accent cross on the side wall nearest each bay.
            for (FutureBunkerInterior.Bay bay : c.bays) {
                // A bay whose x1 lies left of the room centre uses wall x1, otherwise x2; the
                // cross is centred on the bay's z midpoint, with a vertical bar at heights 4..6
                // and a horizontal bar at height 5 from z-1 to z+1.
                int x = bay.x1 < c.cx ? c.room.x1 : c.room.x2;
                int z = (bay.z1 + bay.z2) / 2;
                c.wall(x, 4, z, 17, accent);
                c.wall(x, 5, z, 17, accent);
                c.wall(x, 6, z, 17, accent);
                c.wall(x, 5, z - 1, 17, accent);
                c.wall(x, 5, z + 1, 17, accent);
            }
        } else if (service) {
            // Wall-mounted equipment column on the side wall nearest each bay.
            for (FutureBunkerInterior.Bay bay : c.bays) {
                int x = bay.x1 < c.cx ? c.room.x1 : c.room.x2;
                int z = (bay.z1 + bay.z2) / 2;
                // Service rooms get one 3-high column per bay, from height 3 to 5, on the nearest
                // side wall.
                c.wall(x, 3, z, 70, 0);
                c.wall(x, 4, z, 72, 0);
                c.wall(x, 5, z, 68, 0);
            }
        }
    }

    private static void ceiling(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay bay, boolean domestic, boolean clinical,
            boolean service, int accent) {
        int x1 = bay.x1, z1 = bay.z1, x2 = bay.x2, z2 = bay.z2;
        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                boolean border = x == x1 || x == x2 || z == z1 || z == z2;
                // Border cells always take 66; interior cells take 15 for domestic rooms, 74 for
                // service rooms, and 64 for clinical rooms and the fallback alike.
                int block = border ? 66 : domestic ? 15 : clinical ? 64 : service ? 74 : 64;
                c.ceiling(x, z, block, 0);
            }
        }
        int mx = (x1 + x2) / 2;
        int mz = (z1 + z2) / 2;
        if (clinical) {
            for (int z = z1 + 1; z <= z2 - 1; z++) {
                // Light cells lie at x1+1, and at x2-1 only when the bay spans at least six
                // columns, within two rows of mz: z1=0, z2=10 gives mz=5 and rows 3..7.
                if (Math.abs(z - mz) <= 2) {
                    c.ceiling(x1 + 1, z, 69, 0);
                    if (x2 - x1 >= 5) c.ceiling(x2 - 1, z, 69, 0);
                }
            }
        } else if (domestic) {
            for (int x = x1 + 1; x <= x2 - 1; x++) {
                // Only the three interior cells mx-1..mx+1 on row mz are lit.
                if (Math.abs(x - mx) <= 1) c.ceiling(x, mz, 69, 0);
            }
        } else {
            // Fills all of row z1+1 with 68, then lights every fourth column on row z2-1 where the
            // offset mod 4 is 2: x1=0, x2=11 gives x = 2, 6, 10.
            for (int x = x1 + 1; x <= x2 - 1; x++) c.ceiling(x, z1 + 1, 68, 0);
            for (int x = x1 + 1; x <= x2 - 1; x++) {
                if (Math.floorMod(x - x1, 4) == 2) c.ceiling(x, z2 - 1, 69, 0);
            }
        }
        // Short accent strip centred on the bay's first ceiling row.
        if (x2 - x1 >= 5) {
            // This runs after the panel pass, so it replaces border blocks on those three cells.
            for (int x = mx - 1; x <= mx + 1; x++) c.ceiling(x, z1, 17, accent);
        }
    }

    private static void terminal(FutureBunkerInterior.Context c,
            int x, int z, int meta) {
        // Writes nothing unless heights 1 and 2 can both be placed; on success it puts block 33 at
        // height 2 and id 0 at height 3.
        if (c.canPlace(x, 1, z) && c.canPlace(x, 2, z)) {
            c.put(x, 2, z, 33, meta);
            c.put(x, 3, z, 0);
        }
    }

    private static void upgradeTerminals(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay bay, String type) {
        if (type.equals("medical") || type.equals("quarantine")) {
            // Bays narrower than 4 get no terminals; otherwise the terminals sit one block in from
            // the bay edge on the wall side, with metadata 1 on the left and 3 on the right.
            if (bay.width() < 4) {
                return;
            }
            int x = bay.x1 < c.cx ? bay.x1 : bay.x2;
            int side = bay.x1 < c.cx ? 1 : -1;
            // z steps by 5 while z+3 stays within the bay: z1=0, z2=12 places terminals at z = 2
            // and 7.
            for (int z = bay.z1 + 1; z + 3 <= bay.z2; z += 5) {
                terminal(c, x + side, z + 1, side > 0 ? 1 : 3);
            }
        } else if (type.equals("reception") && bay.index < 2) {
            // Only bays 0 and 1 get terminals, every 5 blocks from x1+1, on row z1 if the bay is
            // at most 5 deep and on z1+1 otherwise.
            for (int x = bay.x1 + 1; x + 1 <= bay.x2; x += 5) {
                terminal(c, x, bay.depth() <= 5 ? bay.z1 : bay.z1 + 1, 2);
            }
        } else if (type.equals("security")) {
            // Bay 0 gets one terminal, bay 3 gets a row every 4 blocks on z1, and other bays get
            // none.
            if (bay.index == 0) {
                terminal(c, bay.x1 + 1, bay.depth() <= 5 ? bay.z1 : bay.z1 + 1, 2);
            } else if (bay.index == 3) {
                for (int x = bay.x1 + 1; x + 1 <= bay.x2; x += 4) {
                    terminal(c, x, bay.z1, 2);
                }
            }
        } else if (type.equals("living") && bay.index == 2) {
            terminal(c, bay.x2, bay.z1 + 1, 2);
        } else if (type.equals("recreation") && bay.index == 1) {
            int mx = (bay.x1 + bay.x2) / 2;
            for (int x = mx - 2; x <= mx + 2; x += 2) {
                terminal(c, x, bay.z1, 2);
            }
        } else if (type.equals("laboratory") && c.version < 7) {
            if (bay.index == 0) {
                terminal(c, bay.x2 - 1, bay.z2 - 1, 2);
            } else if (bay.index == 1) {
                for (int x = bay.x1 + 1; x <= bay.x2 - 1; x += 5) {
                    terminal(c, x, bay.z2 - 1, 2);
                }
            } else if (bay.index == 2) {
                terminal(c, bay.x1 + 4, bay.z1 + 7, 2);
            }
        }
    }
}
