/*
 * Furnishes one planned bunker room by sending block ids and metadata to a caller-supplied Sink,
 * with no randomness, so the same room always produces the same writes in the same order. decorate
 * checks its arguments and hands the room to a fresh Details, which caches the floor level and the
 * room centre. build first lays the wall fittings every room gets, then picks one layout routine
 * by the room's name. Every layout routine writes only through put, which drops any cell outside
 * the room, outside the eight layers from the floor up, or inside the zone that clear keeps free.
 */
package com.teltavel.htgt6.endoftheworld;

/** Deterministic room-specific furnishing pattern. */
public final class FutureBunkerDecor {
    private FutureBunkerDecor() { }

    /**
     * Throws IllegalArgumentException if either argument is null; each call builds its own
     * Details, so nothing carries over from one room to the next.
     */
    public static void decorate(final FutureBunkerComplexPlan.Room room, final Sink sink) {
        if (room == null || sink == null) {
            throw new IllegalArgumentException("Room and sink required");
        }
        new Details(room, sink).build();
    }

    /**
     * Gets absolute coordinates for each placement that put lets through, in the order they are
     * made, so a later write to the same cell reaches the sink after an earlier one.
     */
    public interface Sink { void set(int x, int y, int z, int block, int meta); }

    private static final class Details {
        final FutureBunkerComplexPlan.Room r;
        final Sink sink;
        final int floor;
        final int cx;
        final int cz;
        Details(final FutureBunkerComplexPlan.Room room, final Sink target) {
            this.r = room;
            this.sink = target;
            this.floor = room.floor();
            // The centre rounds up on even spans: x1=0, x2=9 gives (0+9+1)/2 = 5, and x1=0, x2=10
            // also gives 11/2 = 5.
            this.cx = (room.x1 + room.x2 + 1) / 2;
            this.cz = (room.z1 + room.z2 + 1) / 2;
        }

        /** Keeps the room centre and the doorway strip free of furniture. */
        boolean clear(final int x, final int z) {
            // A cell passes only if it lies more than two blocks from the centre on both axes, so
            // the whole five-wide cross through the centre is kept free, and it must also lie
            // outside the four columns doorX-2..doorX+1; with cx=5, columns 3..7 are blocked along
            // the room's full depth.
            return Math.abs(x - cx) > 2 && Math.abs(z - cz) > 2
                    && (x < r.doorX() - 2 || x > r.doorX() + 1);
        }

        void put(final int x, final int y, final int z, final int block) {
            put(x, y, z, block, 0);
        }

        void put(final int x, final int y, final int z, final int block, final int meta) {
            // Bounds are inclusive: x and z must lie in the room's x1..x2 and z1..z2, and y in
            // floor..floor+7.
            if (x < r.x1 || x > r.x2 || z < r.z1 || z > r.z2 || y < floor || y > floor + 7) {
                return;
            }
            // The single cell at (x1+2, z1+2) is never written at any height.
            if (!clear(x, z) || (x == r.x1 + 2 && z == r.z1 + 2)) {
                return;
            }
            sink.set(x, y, z, block, meta);
        }

        /**
         * Fills floor+1 through floor+height, never the floor layer itself; clear does not depend
         * on y, so a column is either kept whole or dropped whole, apart from layers above
         * floor+7.
         */
        void stack(final int x, final int z, final int height, final int block,
                final int meta) {
            for (int y = 1; y <= height; y++) {
                put(x, floor + y, z, block, meta);
            }
        }

        void build() {
            // Wall services go first, so any room-specific piece on the same cell reaches the sink
            // later; names are compared exactly, names that match no branch get only these
            // fittings, and a null name throws NullPointerException.
            wallServices();
            String t = r.name;
            if (t.equals("command")) {
                operations(true);
            } else if (t.equals("communications")) {
                operations(false);
            } else if (t.equals("archive")) {
                archive();
            } else if (t.equals("greenhouse")) {
                greenhouse();
            } else if (t.equals("water_treatment")) {
                plant(false);
            } else if (t.equals("power")) {
                plant(true);
            } else if (t.equals("workshop")) {
                workshop();
            } else if (t.equals("barracks") || t.equals("living")) {
                quarters(t.equals("barracks"));
            } else if (t.equals("mess")) {
                kitchen();
            } else if (t.equals("recreation")) {
                lounge();
            } else if (t.equals("medical") || t.equals("quarantine")) {
                ward(t.equals("quarantine"));
            } else if (t.equals("reception")) {
                reception();
            } else if (t.equals("storage")) {
                storage();
            } else if (t.equals("security")) {
                security();
            }
        }

        void wallServices() {
            // Places a fitting column every 6 blocks, starting 4 blocks in from each end: z1=0,
            // z2=20 gives z = 4, 10, 16, and a room shallower than 8 blocks gets none on its x
            // walls.
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 6) {
                put(r.x1, floor + 4, z, 67);
                put(r.x2, floor + 4, z, 67);
                for (int h = 1; h <= 3; h++) {
                    put(r.x1, floor + h, z, 66);
                    put(r.x2, floor + h, z, 66);
                }
                // r.level indexes a four-entry table, so it must be 0..3 or the lookup throws
                // ArrayIndexOutOfBoundsException.
                int color = new int[] { 11, 5, 4, 0 }[r.level];
                put(r.x1, floor + 3, z + 1, 17, color);
                put(r.x2, floor + 3, z + 1, 17, color);
            }
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 6) {
                put(x, floor + 4, r.z1, 67);
                put(x, floor + 4, r.z2, 67);
                put(x, floor + 2, r.z1, 64);
                put(x, floor + 2, r.z2, 64);
            }
            // Runs z from z1+2 to z2-2: one strip on each x wall at floor+5, and one on the floor
            // layer one block inside each wall.
            for (int z = r.z1 + 2; z < r.z2 - 1; z++) {
                put(r.x1, floor + 5, z, 68);
                put(r.x2, floor + 5, z, 68);
                put(r.x1 + 1, floor, z, 65);
                put(r.x2 - 1, floor, z, 65);
            }
        }

        void operations(final boolean command) {
            // The clear test on the anchor cell skips the whole console group when that cell is in
            // the free zone; the x+1 cells of the group are still filtered one by one by put.
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 5) {
                if (clear(x, r.z1 + 1)) {
                    put(x, floor + 1, r.z1 + 1, 30, 2);
                    put(x + 1, floor + 1, r.z1 + 1, 27);
                    put(x, floor + 2, r.z1, 22);
                    put(x, floor + 3, r.z1, 69);
                    put(x + 1, floor + 2, r.z1, 17, command ? 11 : 9);
                    put(x + 1, floor + 1, r.z1 + 2, 28, 0);
                    // Command rooms get a 2-high column of block 31 and communications rooms a
                    // 3-high column of block 67 at the opposite wall.
                    stack(x, r.z2 - 1, command ? 2 : 3,
                            command ? 31 : 67, 0);
                }
            }
            // Command rooms add a pair of pieces every 7 blocks along the x2 side; communications
            // rooms instead add a 3-high column every 5 blocks, with a wall piece on x2 beside
            // each.
            if (command) {
                for (int z = r.z1 + 5; z <= r.z2 - 5; z += 7) {
                    put(r.x2 - 1, floor + 1, z, 27);
                    put(r.x2 - 1, floor + 1, z + 1, 28, 0);
                }
            } else {
                for (int z = r.z1 + 5; z <= r.z2 - 5; z += 5) {
                    stack(r.x2 - 1, z, 3, 67, 3);
                    put(r.x2, floor + 2, z, 17, 9);
                }
            }
        }

        void archive() {
            // A step of 3 lines both x walls with 3-high columns that use opposite metadata on the
            // two walls.
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 3) {
                stack(r.x1 + 1, z, 3, 31, 1);
                stack(r.x2 - 1, z, 3, 31, 3);
            }
            for (int x = r.x1 + 5; x <= r.x2 - 5; x += 6) {
                put(x, floor + 1, r.z2 - 1, 27);
                put(x + 1, floor + 1, r.z2 - 1, 27);
                put(x, floor + 1, r.z2 - 2, 28, 2);
            }
        }

        void greenhouse() {
            for (int z = r.z1 + 5; z <= r.z2 - 5; z += 5) {
                put(r.x1 + 1, floor + 1, z, 27);
                put(r.x1 + 1, floor + 1, z + 1, 30, 1);
                put(r.x2 - 1, floor + 1, z, 23, 3);
                put(r.x2 - 1, floor + 1, z + 1, 12);
            }
            for (int x = r.x1 + 5; x <= r.x2 - 5; x += 5) {
                put(x, floor + 1, r.z1 + 1, 29, 2);
            }
        }

        void plant(final boolean power) {
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                stack(r.x1 + 1, z, 3, power ? 67 : 68, 1);
                put(r.x2 - 1, floor + 1, z, power ? 66 : 23,
                        power ? 0 : 3);
                if (power) {
                    put(r.x2 - 1, floor + 2, z, 67);
                    put(r.x2, floor + 3, z, 17, 4);
                }
            }
            for (int x = r.x1 + 5; x <= r.x2 - 5; x += 5) {
                put(x, floor + 1, r.z2 - 1, 30, 0);
                put(x + 1, floor + 1, r.z2 - 1, 27);
                put(x, floor + 2, r.z2, 17, power ? 4 : 9);
            }
        }

        void workshop() {
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                put(r.x1 + 1, floor + 1, z, 27);
                put(r.x1 + 1, floor + 1, z + 1, 8);
                stack(r.x2 - 1, z, 2, 29, 3);
            }
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 5) {
                put(x, floor + 1, r.z2 - 1, 30, 0);
                put(x + 1, floor + 1, r.z2 - 1, 27);
                put(x, floor + 2, r.z2, 67);
                put(x + 1, floor + 2, r.z2, 68);
            }
        }

        void quarters(final boolean barracks) {
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                stack(r.x1 + 1, z, 2, 30, 1);
                stack(r.x2 - 1, z, 2, barracks ? 30 : 31, 3);
                put(r.x1 + 1, floor + 1, z + 1, 28, 1);
                put(r.x2 - 1, floor + 1, z + 1, 28, 3);
            }
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 6) {
                put(x, floor + 1, r.z2 - 1, 27);
                put(x + 1, floor + 1, r.z2 - 1, 28, 3);
                put(x, floor + 2, r.z2, 17, barracks ? 13 : 3);
            }
        }

        void kitchen() {
            for (int x = r.x1 + 4; x <= r.x2 - 4; x++) {
                // Phase counts from x1, and the loop starts at x1+4, so the first phase is 4; with
                // x1=0, x=6 gives phase 0 (23/3), x=9 gives phase 3 (9/2 plus a piece on wall z2
                // above it), and every other x gets 30/0, making one unbroken counter row.
                int phase = Math.floorMod(x - r.x1, 6);
                put(x, floor + 1, r.z2 - 1,
                        phase == 0 ? 23 : phase == 3 ? 9 : 30,
                        phase == 0 ? 3 : phase == 3 ? 2 : 0);
                if (phase == 3) {
                    put(x, floor + 2, r.z2, 67);
                }
            }
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                stack(r.x1 + 1, z, 2, 29, 1);
            }
        }

        void lounge() {
            for (int z = r.z1 + 3; z <= r.z2 - 3; z += 3) {
                put(r.x1 + 1, floor + 1, z, 28, 1);
                put(r.x2 - 1, floor + 1, z, 28, 3);
                if (clear(r.x1 + 1, z + 1)) {
                    put(r.x1 + 1, floor + 1, z + 1, 27);
                }
            }
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 5) {
                stack(x, r.z2 - 1, 2, 31, 0);
                put(x + 1, floor + 1, r.z2 - 1, 28, 0);
            }
        }

        void ward(final boolean isolation) {
            // Bays repeat every 5 blocks; the quarantine flag changes only the metadata of the
            // wall piece at floor+2.
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 5) {
                put(r.x1 + 1, floor + 1, z, 23, 3);
                put(r.x1 + 1, floor + 1, z + 1, 30, 1);
                put(r.x2 - 1, floor + 1, z, 27);
                put(r.x2 - 1, floor + 1, z + 1, 30, 3);
                put(r.x1, floor + 2, z, 17, isolation ? 4 : 14);
                put(r.x1, floor + 3, z, 17, 0);
            }
            for (int x = r.x1 + 3; x <= r.x2 - 3; x += 4) {
                stack(x, r.z2 - 1, 2, 30, 0);
            }
        }

        void reception() {
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 5) {
                put(x, floor + 1, r.z2 - 1, 27);
                put(x + 1, floor + 1, r.z2 - 1, 30, 0);
                put(x, floor + 1, r.z2 - 2, 28, 2);
                put(x, floor + 2, r.z2, 17, 3);
            }
            for (int z = r.z1 + 3; z <= r.z2 - 3; z += 3) {
                put(r.x1 + 1, floor + 1, z, 28, 1);
                put(r.x2 - 1, floor + 1, z, 28, 3);
            }
        }

        void storage() {
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                stack(r.x1 + 1, z, 3, 29, 1);
                stack(r.x2 - 1, z, 3, 29, 3);
                stack(r.x1 + 1, z + 1, 2, 30, 1);
                stack(r.x2 - 1, z + 1, 2, 30, 3);
            }
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 4) {
                stack(x, r.z2 - 1, 2, 30, 0);
            }
        }

        void security() {
            // Stations repeat every 4 blocks along z2, each with a 2-high column, a piece beside
            // it and one in front of it, and a wall piece with metadata 13 above.
            for (int x = r.x1 + 4; x <= r.x2 - 4; x += 4) {
                stack(x, r.z2 - 1, 2, 30, 0);
                put(x + 1, floor + 1, r.z2 - 1, 27);
                put(x + 1, floor + 1, r.z2 - 2, 28, 2);
                put(x, floor + 2, r.z2, 17, 13);
            }
            for (int z = r.z1 + 4; z <= r.z2 - 4; z += 4) {
                stack(r.x1 + 1, z, 2, 30, 1);
                put(r.x2 - 1, floor + 1, z, 28, 3);
            }
        }
    }
}
