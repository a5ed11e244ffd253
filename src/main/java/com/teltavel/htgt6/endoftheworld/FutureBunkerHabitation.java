/*
 * Furnishes a room's bays according to the room name: decorate picks a layout method from the name
 * and each bay's index, and returns false without placing anything when the name is not
 * recognised. Layouts write through Context calls using the bay bounds x1..x2, z1..z2 and
 * width()/depth(), and most add or drop features by bay size. stack, desk and sleepBank are shared
 * building blocks. The second coordinate is the layer, with layer 0 used for strips under beds and
 * equipment.
 */
package com.teltavel.htgt6.endoftheworld;

/** Furniture layouts for the bunker's living, service, clinical and security rooms. */
public final class FutureBunkerHabitation {
    private FutureBunkerHabitation() {}

    /**
     * A null room name throws NullPointerException here; a matched name returns true even when
     * there are no bays.
     */
    public static boolean decorate(FutureBunkerInterior.Context c) {
        String type = c.room.name;
        if (type.equals("security")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                // Security: bay 0 checkpoint, 1 lockers, 2 briefing, any other index surveillance.
                if (b.index == 0) checkpoint(c, b);
                else if (b.index == 1) lockers(c, b, true);
                else if (b.index == 2) briefing(c, b);
                else surveillance(c, b);
            }
        } else if (type.equals("barracks")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                // Barracks: bays 0 and 1 military sleeping, 2 lockers, any higher index briefing.
                if (b.index < 2) sleeping(c, b, true);
                else if (b.index == 2) lockers(c, b, true);
                else briefing(c, b);
            }
        } else if (type.equals("reception")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                if (b.index < 2) reception(c, b);
                else waiting(c, b);
            }
        } else if (type.equals("living")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                // Living: two civilian sleeping bays, a living area, then washrooms for every
                // higher index.
                if (b.index < 2) sleeping(c, b, false);
                else if (b.index == 2) livingArea(c, b);
                else washroom(c, b);
            }
        } else if (type.equals("mess")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                // Mess: kitchen, serving line, then dining for index 2 and above.
                if (b.index == 0) kitchen(c, b);
                else if (b.index == 1) serving(c, b);
                else dining(c, b);
            }
        } else if (type.equals("recreation")) {
            for (FutureBunkerInterior.Bay b : c.bays) {
                if (b.index == 0) library(c, b);
                else if (b.index == 1) lounge(c, b);
                else if (b.index == 2) games(c, b);
                else exercise(c, b);
            }
        } else if (type.equals("medical") || type.equals("quarantine")) {
            // Medical and quarantine share one layout; the quarantine flag changes metadata and
            // adds a third screen layer.
            boolean isolation = type.equals("quarantine");
            for (FutureBunkerInterior.Bay b : c.bays) clinical(c, b, isolation);
        } else {
            return false;
        }
        return true;
    }

    private static void stack(FutureBunkerInterior.Context c, int x, int z,
            int height, int block, int facing) {
        // Fills layers 1..height; a height of zero or less places nothing.
        for (int dy = 1; dy <= height; dy++) c.put(x, dy, z, block, facing);
    }

    private static void desk(FutureBunkerInterior.Context c, int x, int z,
            int width, int facing) {
        // Width entries run along +x; if width is zero or less the loop places nothing but the top
        // column at x and the seat at z+1 are still placed.
        for (int i = 0; i < width; i++) c.put(x + i, 1, z, 27);
        if (width > 1) c.put(x + width - 1, 1, z, 30, facing);
        c.put(x, 2, z, 17, 15);
        c.put(x, 3, z, 22);
        c.put(x, 1, z + 1, 28, 0);
    }

    private static void sleepBank(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b, int x, int inward, boolean military) {
        // Bed units repeat every five rows and need z..z+3 inside the bay, e.g. z1=0, z2=9 gives
        // units at z=1 and z=6, then stops at 11.
        for (int z = b.z1 + 1; z + 3 <= b.z2; z += 5) {
            c.put(x, 0, z, 17, military ? 13 : 3);
            c.put(x, 0, z + 1, 17, military ? 13 : 3);
            c.bed(x, z);
            if (b.width() >= 4) {
                // Facing 1 when inward points to +x, 3 when it points to -x.
                c.put(x + inward, 1, z + 1, 30, inward > 0 ? 1 : 3);
                c.put(x + inward, 2, z + 1, military ? 29 : 31,
                        inward > 0 ? 1 : 3);
            }
            c.put(x, 1, z + 2, 64);
            c.put(x, 2, z + 2, 17, military ? 13 : 3);
            if (b.width() >= 4) {
                c.put(x + inward, 1, z + 2, 64);
                c.put(x + inward, 2, z + 2, 22);
            }
        }
    }

    private static void sleeping(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b, boolean military) {
        sleepBank(c, b, b.x1, 1, military);
        // Only bays at least 9 wide get a mirrored bank on x2 pointing toward -x.
        if (b.width() >= 9) sleepBank(c, b, b.x2, -1, military);
        if (b.width() >= 7) {
            // Centre column is x1 plus half the width, on the z1 row.
            int x = b.x1 + b.width() / 2;
            c.put(x, 1, b.z1, 30, 2);
            c.put(x, 2, b.z1, 29, 2);
        }
    }

    private static void clinical(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b, boolean isolation) {
        // Beds sit on the bay side nearer the room's outer edge, with side pointing inward.
        int x = b.x1 < c.cx ? b.x1 : b.x2;
        int side = b.x1 < c.cx ? 1 : -1;
        for (int z = b.z1 + 1; z + 3 <= b.z2; z += 5) {
            c.bed(x, z);
            c.put(x, 0, z, 17, isolation ? 4 : 0);
            c.put(x, 0, z + 1, 17, isolation ? 4 : 0);
            if (b.width() >= 4) {
                c.put(x + side, 1, z + 1, 27);
                c.put(x + side, 2, z + 1, 17, 15);
                c.put(x + side, 3, z + 1, 22);
            }
            // Screens run width-2 cells inward, at least one, e.g. width 6 covers x to x+3*side.
            int screenWidth = Math.max(1, b.width() - 2);
            for (int i = 0; i < screenWidth; i++) {
                c.put(x + side * i, 1, z + 2, 64);
                c.put(x + side * i, 2, z + 2, 22);
                if (isolation) c.put(x + side * i, 3, z + 2, 22);
            }
        }
        // After the bed loop the end rows z1 and z2 get fixed items at the same x.
        c.put(x, 1, b.z1, 23, 3);
        if (b.width() >= 4) {
            c.put(x + side, 1, b.z1, 30, 2);
            c.put(x + side, 2, b.z1, 29, 2);
        }
        c.put(x, 1, b.z2, 30, 0);
        c.put(x, 2, b.z2, 17, isolation ? 4 : 14);
    }

    private static void lockers(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b, boolean military) {
        // Locker columns every three rows from z1 on x1, mirrored on x2 for bays at least 7 wide;
        // the seat between is skipped when z+1 is past z2.
        for (int z = b.z1; z <= b.z2; z += 3) {
            stack(c, b.x1, z, 3, 30, 1);
            if (b.width() >= 7) stack(c, b.x2, z, 3, military ? 30 : 31, 3);
            if (z + 1 <= b.z2) {
                c.put(b.x1, 1, z + 1, 28, 1);
                if (b.width() >= 7) c.put(b.x2, 1, z + 1, 28, 3);
            }
        }
        // The table group needs a bay at least 8 by 8.
        if (b.width() >= 8 && b.depth() >= 8) {
            int x = b.x1 + 3;
            c.put(x, 1, b.z1 + 2, 27);
            c.put(x + 1, 1, b.z1 + 2, 27);
            c.put(x, 1, b.z1 + 3, 28, 0);
            c.put(x + 1, 1, b.z1 + 3, 28, 0);
            c.put(x, 0, b.z1 + 2, 17, military ? 13 : 3);
        }
    }

    private static void briefing(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Length clamped to 2..6: width 10 gives 6, width 5 gives 3, width 3 gives 2.
        int length = Math.max(2, Math.min(6, b.width() - 2));
        int x = b.x1 + 1;
        // Shallow bays (depth 5 or less) start at z1 so seat rows still fit.
        int z = b.depth() <= 5 ? b.z1 : b.z1 + 1;
        for (int i = 0; i < length; i++) {
            c.put(x + i, 1, z, 27);
            c.put(x + i, 2, z, 17, i % 3 == 0 ? 11 : 9);
            c.put(x + i, 3, z, 22);
        }
        // Seat rows every three rows from two past the screen, on every second column of it;
        // deeper bays stop one row before z2.
        for (int row = z + 2; row <= (b.depth() <= 5 ? b.z2 : b.z2 - 1); row += 3) {
            for (int seat = x; seat < x + length; seat += 2) {
                c.put(seat, 1, row, 28, 0);
            }
        }
        if (b.width() > 8) {
            stack(c, b.x2, b.z1, 2, 31, 3);
            stack(c, b.x2, b.z2, 2, 30, 3);
        }
    }

    private static void livingArea(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Reuses the library layout, then adds a two-cell table with one seat on each side in bays
        // at least 9 by 9, at x1+4, z1+4.
        library(c, b);
        if (b.width() >= 9 && b.depth() >= 9) {
            int x = b.x1 + 4;
            int z = b.z1 + 4;
            c.put(x, 1, z, 27);
            c.put(x + 1, 1, z, 27);
            c.put(x, 1, z - 1, 28, 2);
            c.put(x + 1, 1, z + 1, 28, 0);
            c.put(x - 1, 1, z, 28, 1);
            c.put(x + 2, 1, z, 28, 3);
        }
    }

    private static void washroom(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Units every four rows, each needing z+2 inside the bay.
        for (int z = b.z1; z + 2 <= b.z2; z += 4) {
            c.put(b.x1, 1, z, 23, 3);
            c.put(b.x1, 1, z + 1, 30, 1);
            c.put(b.x1, 2, z + 1, 29, 1);
            if (b.width() >= 8) {
                c.put(b.x2, 1, z, 23, 3);
                c.put(b.x2, 2, z, 68);
                c.put(b.x2, 3, z, 67);
                // Wide bays get a 2x3 block of 22 at x2-1..x2 on row z+1.
                for (int dy = 1; dy <= 3; dy++) {
                    c.put(b.x2 - 1, dy, z + 1, 22);
                    c.put(b.x2, dy, z + 1, 22);
                }
            }
        }
        if (b.width() >= 8) {
            int x = b.x1 + 3;
            for (int z = b.z1 + 2; z <= b.z2 - 2; z += 4) {
                c.put(x, 1, z, 28, 1);
                c.put(x + 1, 1, z, 28, 3);
            }
        }
    }

    private static void kitchen(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1; x <= b.x2; x++) {
            int position = x - b.x1;
            // Counter pattern by position mod 6: 0 gives 23, 3 gives 9, others 30; e.g. x1=10 puts
            // 23 at 10 and 16 and 9 at 13.
            int block = position % 6 == 0 ? 23 : position % 6 == 3 ? 9 : 30;
            c.put(x, 1, b.z1, block, block == 23 ? 3 : 2);
            if (block == 9) {
                c.put(x, 2, b.z1, 67);
                c.put(x, 3, b.z1, 68);
            } else if (position % 3 == 1) {
                c.put(x, 2, b.z1, 29, 2);
            }
        }
        for (int z = b.z1 + 3; z <= b.z2; z += 3) stack(c, b.x1, z, 2, 29, 1);
        // The island runs from x1+3 to x2-2 only in bays at least 7 wide and 6 deep.
        if (b.width() >= 7 && b.depth() >= 6) {
            for (int x = b.x1 + 3; x <= b.x2 - 2; x++) c.put(x, 1, b.z1 + 3, 27);
            c.put(b.x2, 1, b.z2, 23, 3);
        }
    }

    private static void serving(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1; x <= b.x2; x++) {
            c.put(x, 1, b.z2, 27);
            // Every fourth column from x1 gets a two-layer column on the counter.
            if (Math.floorMod(x - b.x1, 4) == 0) {
                c.put(x, 2, b.z2, 22);
                c.put(x, 3, b.z2, 66);
            }
        }
        for (int x = b.x1; x <= b.x2; x += 3) stack(c, x, b.z1, 2, 30, 2);
    }

    private static void dining(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Three-cell tables every six columns and five rows, with seats at both ends on rows z-1
        // and z+1.
        for (int x = b.x1 + 1; x + 2 <= b.x2; x += 6) {
            for (int z = b.z1 + 1; z + 1 <= b.z2; z += 5) {
                for (int i = 0; i < 3; i++) c.put(x + i, 1, z, 27);
                c.put(x, 1, z - 1, 28, 2);
                c.put(x + 2, 1, z - 1, 28, 2);
                c.put(x, 1, z + 1, 28, 0);
                c.put(x + 2, 1, z + 1, 28, 0);
            }
        }
    }

    private static void library(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Shelves every other row along x1; tables on x2 every four rows, widened to two cells
        // when width is over 5.
        for (int z = b.z1; z <= b.z2; z += 2) stack(c, b.x1, z, 3, 31, 1);
        for (int z = b.z1 + 1; z + 1 <= b.z2; z += 4) {
            c.put(b.x2, 1, z, 27);
            c.put(b.x2, 1, z + 1, 28, 0);
            if (b.width() > 5) c.put(b.x2 - 1, 1, z, 27);
        }
    }

    private static void lounge(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1; x <= b.x2; x++) {
            c.put(x, 1, b.z1, 27);
            c.put(x, 2, b.z1, 17, 15);
        }
        // Seats every second column along z2, plus a second row at z2-3 when depth is over 6.
        for (int x = b.x1; x <= b.x2; x += 2) {
            c.put(x, 1, b.z2, 28, 0);
            if (b.depth() > 6) c.put(x, 1, b.z2 - 3, 28, 0);
        }
        if (b.width() > 5) {
            c.put(b.x1, 1, b.z1 + 3, 27);
            c.put(b.x2, 1, b.z1 + 3, 30, 3);
        }
    }

    private static void games(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1 + 1; x + 2 <= b.x2; x += 6) {
            int z = b.z1 + 1;
            // Tables are one row deep unless the bay is at least 5 deep.
            int depth = b.depth() >= 5 ? 2 : 1;
            c.box(x, 1, z, x + 1, 1, z + depth - 1, 27);
            c.put(x, 1, z - 1, 28, 2);
            c.put(x + 1, 1, z + depth, 28, 0);
        }
        for (int z = b.z1; z <= b.z2; z += 3) stack(c, b.x1, z, 2, 31, 1);
    }

    private static void exercise(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1 + 1; x + 1 <= b.x2; x += 4) {
            // Each station is a two-column layer-0 strip from z1+1 to z2-1 with three-layer ends
            // on z1.
            c.box(x, 0, b.z1 + 1, x + 1, 0, b.z2 - 1, 17, 13);
            c.put(x, 1, b.z1, 66);
            c.put(x, 2, b.z1, 2);
            c.put(x, 3, b.z1, 2);
            c.put(x + 1, 1, b.z1, 66);
            c.put(x + 1, 2, b.z1, 2);
            c.put(x + 1, 3, b.z1, 2);
            if (b.depth() > 6) {
                c.put(x, 1, b.z1 + 3, 28, 0);
                c.put(x, 1, b.z1 + 4, 28, 2);
            }
        }
    }

    private static void reception(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1 + 1; x + 1 <= b.x2; x += 5) {
            // Two-cell desks every five columns; shallow bays place them on z1.
            desk(c, x, b.depth() <= 5 ? b.z1 : b.z1 + 1, 2, 2);
        }
        for (int x = b.x1; x <= b.x2; x += 3) stack(c, x, b.z2, 2, 31, 0);
    }

    private static void waiting(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Seats every three columns on both ends, with a 27 beside each z2 seat when it fits.
        for (int x = b.x1; x <= b.x2; x += 3) {
            c.put(x, 1, b.z1, 28, 2);
            c.put(x, 1, b.z2, 28, 0);
            if (x + 1 <= b.x2) c.put(x + 1, 1, b.z2, 27);
        }
        if (b.depth() > 6) {
            c.put(b.x1, 1, b.z1 + 3, 23, 3);
            c.put(b.x2, 1, b.z1 + 3, 30, 3);
        }
    }

    private static void checkpoint(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        // Desk width is min(4, width-2), so bays of width 2 or less get only the desk's top column
        // and seat.
        desk(c, b.x1 + 1, b.depth() <= 5 ? b.z1 : b.z1 + 1,
                Math.min(4, b.width() - 2), 2);
        if (b.width() > 7) {
            stack(c, b.x2, b.z1 + 1, 3, 30, 3);
            c.put(b.x2, 1, b.z1 + 2, 27);
        }
        // Every fourth column along z2 gets a three-layer stack.
        for (int x = b.x1; x <= b.x2; x += 4) {
            c.put(x, 1, b.z2, 30, 0);
            c.put(x, 2, b.z2, 2);
            c.put(x, 3, b.z2, 2);
        }
    }

    private static void surveillance(FutureBunkerInterior.Context c,
            FutureBunkerInterior.Bay b) {
        for (int x = b.x1 + 1; x + 1 <= b.x2; x += 4) {
            desk(c, x, b.z1, 2, 2);
        }
        for (int x = b.x1; x <= b.x2; x += 3) {
            stack(c, x, b.z2, 2, 67, 0);
            // Metadata alternates on absolute x parity, not position in the bay: even x gives 11,
            // odd x gives 9.
            c.put(x, 3, b.z2, 17, x % 2 == 0 ? 11 : 9);
        }
    }
}
