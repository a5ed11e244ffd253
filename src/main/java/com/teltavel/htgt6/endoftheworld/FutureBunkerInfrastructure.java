/*
 * Furnishes the four bays of a utility, supply or industrial room by picking a layout routine from
 * the room name, then laying out consoles, racks, tanks, benches or column stacks by bay index.
 * All positions come from fixed strides over each bay's inclusive bounds, and nothing here reads
 * the seed. Every block goes through the Context's put or box, which drop cells outside the chunk
 * or outside the room's free floor. Larger pieces first call fits over their whole footprint and
 * are skipped if any cell is blocked.
 */
package com.teltavel.htgt6.endoftheworld;

/** Utility, supply and industrial departments. */
public final class FutureBunkerInfrastructure {
    private FutureBunkerInfrastructure() {}

    /**
     * Returns false for any name it does not handle, leaving the room untouched;
     * FutureBunkerInterior then tries nothing further and throws.
     */
    public static boolean decorate(FutureBunkerInterior.Context c) {
        String name = c.room.name;
        if (name.equals("command")) command(c);
        else if (name.equals("archive")) archive(c);
        else if (name.equals("communications")) communications(c);
        else if (name.equals("greenhouse")) greenhouse(c);
        else if (name.equals("water_treatment")) water(c);
        else if (name.equals("power")) power(c);
        else if (name.equals("workshop")) workshop(c);
        else if (name.equals("storage")) storage(c);
        else return false;
        return true;
    }

    /**
     * Tests canPlace at height one for each cell of the w-by-d rectangle starting at x,z; canPlace
     * depends only on the column for heights zero to six, so one layer stands for all. Chunk
     * bounds are not tested, so a piece crossing a chunk edge passes here and put clips each
     * chunk's share. A zero or negative width or depth passes with nothing checked.
     */
    private static boolean fits(FutureBunkerInterior.Context c, int x, int z, int w, int d) {
        for (int x2 = x; x2 < x + w; x2++) for (int z2 = z; z2 < z + d; z2++) if (!c.canPlace(x2, 1, z2)) return false;
        return true;
    }

    /**
     * A heightValue below one places nothing.
     */
    private static void stack(FutureBunkerInterior.Context c, int x, int z, int heightValue, int block, int meta) {
        for (int y = 1; y <= heightValue; y++) c.put(x, y, z, block, meta);
    }

    /**
     * Lays a three-deep strip: a two-high front row whose second layer differs on every third
     * cell, a second row, and a block in the third row at i of one, four, seven and so on.
     */
    private static void console(FutureBunkerInterior.Context c, int x, int z, int w, int panel) {
        if (!fits(c, x, z, w, 3)) return;
        for (int i = 0; i < w; i++) {
            c.put(x + i, 1, z, 66);
            c.put(x + i, 2, z, i % 3 == 0 ? 67 : 70);
            c.put(x + i, 1, z + 1, 27);
            if (i % 3 == 1) c.put(x + i, 1, z + 2, 28, 0);
        }
    }

    /**
     * Builds a two-deep wall: the front face uses the panel block with a different block on both
     * end columns, e.g. w=4 at x=10 puts those at 10 and 13, and the back row changes block on its
     * top layer.
     */
    private static void equipmentRack(FutureBunkerInterior.Context c, int x, int z, int w, int height, int panel) {
        if (!fits(c, x, z, w, 2)) return;
        for (int i = x; i < x + w; i++) for (int y = 1; y <= height; y++) {
            c.put(i, y, z, i == x || i == x + w - 1 ? 66 : panel);
            c.put(i, y, z + 1, y == height ? 68 : 67);
        }
    }

    /**
     * Each bay index gets its own layout; index three and any other value fall to the last branch.
     */
    private static void command(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            if (b.index == 0) {
                // Consoles repeat every six z and eight x, and the loop tests keep each one's far
                // edge inside the bay.
                for (int z = b.z1 + 2; z + 2 <= b.z2; z += 6)
                    for (int x = b.x1 + 1; x + 4 <= b.x2; x += 8) console(c, x, z, 5, 11);
            } else if (b.index == 1) {
                // Centres the five-by-nine block on the bay: with x1=10 and x2=20 the midpoint is
                // 15, so px=13 and it covers 13 to 17. The fits footprint starts one cell out on
                // each side so the side blocks at px-1 and px+5 are covered too.
                int px = (b.x1 + b.x2) / 2 - 2, pz = (b.z1 + b.z2) / 2 - 4;
                if (fits(c, px - 1, pz - 1, 7, 11)) {
                    for (int x = 0; x < 5; x++) for (int z = 0; z < 9; z++) {
                        boolean edge = x == 0 || x == 4 || z == 0 || z == 8;
                        c.put(px + x, 1, pz + z, edge ? 27 : 66);
                        if (!edge) c.put(px + x, 2, pz + z, 17, (x + z) % 4 == 0 ? 5 : 11);
                    }
                    // Side blocks sit at z offsets one, four and seven, with different metas on
                    // the two sides.
                    for (int z = 1; z < 8; z += 3) { c.put(px - 1, 1, pz + z, 28, 1); c.put(px + 5, 1, pz + z, 28, 3); }
                }
                for (int x = b.x1 + 2; x <= b.x2 - 2; x += 5) stack(c, x, b.z2, 2, 30, 0);
            } else if (b.index == 2) {
                for (int z = b.z1 + 2; z + 1 <= b.z2; z += 6)
                    for (int x = b.x1 + 1; x + 3 <= b.x2; x += 7) equipmentRack(c, x, z, 4, 4, 67);
            } else {
                // w is at most ten and at most the bay width minus two; for narrow bays it can be
                // zero or less, and the panel loop then draws nothing.
                int w = Math.min(10, b.width() - 2), x = b.x1 + 1, z = b.z1 + 2;
                if (fits(c, x, z, w, 1)) for (int i = 0; i < w; i++) {
                    // The bottom layer and both end columns use one block; the rest get a meta
                    // that flips every three columns and every layer.
                    for (int y = 1; y <= 4; y++) c.put(x + i, y, z, y == 1 || i == 0 || i == w - 1 ? 66 : 17,
                            (i / 3 + y) % 2 == 0 ? 9 : 11);
                }
                // Consoles start five rows past the panel and repeat every six.
                for (int row = z + 5; row + 2 <= b.z2; row += 6) console(c, x, row, Math.min(6, w), 9);
                for (int row = b.z1 + 3; row <= b.z2 - 1; row += 5) stack(c, b.x2, row, 3, 31, 3);
            }
        }
    }

    /**
     * Bay three gets repeated two-block groups with a block in front and a short stack; the other
     * bays get columns of three-high stacks filling every z, one column every four x.
     */
    private static void archive(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) if (b.index == 3) {
            for (int z = b.z1 + 1; z + 2 <= b.z2; z += 5) for (int x = b.x1 + 1; x + 2 <= b.x2; x += 5) {
                c.put(x, 1, z, 27); c.put(x + 1, 1, z, 27);
                c.put(x, 1, z + 1, 28, 0); stack(c, x + 2, z, 2, 31, 3);
            }
        } else for (int x = b.x1 + 1; x <= b.x2 - 1; x += 4)
            for (int z = b.z1 + 1; z <= b.z2 - 1; z++) stack(c, x, z, 3, 31, 1);
    }

    /**
     * Even indexes put consoles on the front edge z1; odd ones put racks there and two-high stacks
     * on the back edge z2.
     */
    private static void communications(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            if ((b.index & 1) == 0) for (int x = b.x1 + 1; x + 3 <= b.x2; x += 7) console(c, x, b.z1, 4, 9);
            else {
                for (int x = b.x1 + 1; x + 2 <= b.x2; x += 6) equipmentRack(c, x, b.z1, 3, 4, 68);
                for (int x = b.x1 + 3; x <= b.x2 - 1; x += 6) stack(c, x, b.z2, 2, 30, 0);
            }
        }
    }

    /**
     * From version six the greenhouse is wholly handled by FutureBunkerGreenhouse; the layout
     * below applies only to older versions.
     */
    private static void greenhouse(FutureBunkerInterior.Context c) {
        if (c.version >= 6) {
            FutureBunkerGreenhouse.decorate(c);
            return;
        }
        for (FutureBunkerInterior.Bay b : c.bays) if (b.index == 3) {
            for (int x = b.x1 + 1; x <= b.x2 - 1; x++) {
                // The pattern follows world x, not the bay; for negative x the remainder is zero
                // or negative, so the x%4==1 layer is never placed there.
                c.put(x, 1, b.z1 + 1, x % 4 == 0 ? 30 : 27);
                if (x % 4 == 1) c.put(x, 2, b.z1 + 1, 17, 13);
            }
            for (int z = b.z1 + 5; z <= b.z2 - 1; z += 4) {
                stack(c, b.x1 + 1, z, 2, 29, 1); stack(c, b.x1 + 2, z, 2, 30, 1);
                c.put(b.x2 - 1, 1, z, 23, 3); c.put(b.x2 - 2, 1, z, 12);
            }
        } else {
            for (int x = b.x1 + 1; x + 3 <= b.x2; x += 6) {
                // Each bed runs the bay depth minus two; a 12-deep bay gives depth 10, spanning
                // z1+1 to z1+10, and depths under five are skipped.
                int z = b.z1 + 1, depth = b.depth() - 2;
                if (depth >= 5 && fits(c, x, z, 4, depth)) for (int i = 0; i < 4; i++) for (int j = 0; j < depth; j++) {
                    boolean edge = i == 0 || i == 3 || j == 0 || j == depth - 1;
                    // Inside the border, column one takes one block and column two another with a
                    // second layer above it.
                    int block = edge ? 66 : (i == 1 ? 19 : 20);
                    c.put(x + i, 1, z + j, block, block == 20 ? 7 : 0);
                    if (block == 20) c.put(x + i, 2, z + j, 21, 7);
                }
            }
        }
    }

    /**
     * Fills a size-by-size square: the outer ring takes a block that also covers the whole third
     * layer, and inner cells take another block on layers one and two.
     */
    private static void tank(FutureBunkerInterior.Context c, int x, int z, int size) {
        if (!fits(c, x, z, size, size)) return;
        for (int i = 0; i < size; i++) for (int j = 0; j < size; j++) {
            boolean wall = i == 0 || j == 0 || i == size - 1 || j == size - 1;
            c.put(x + i, 1, z + j, wall ? 22 : 19);
            c.put(x + i, 2, z + j, wall ? 22 : 19);
            c.put(x + i, 3, z + j, 22);
        }
    }

    private static void water(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) if (b.index < 2) {
            // The tank starts two in from the bay corner and is capped at seven; a 9-wide, 12-deep
            // bay gives min(7, 5, 8)=5, and sizes under four are skipped.
            int size = Math.min(7, Math.min(b.width() - 4, b.depth() - 4));
            if (size >= 4) tank(c, b.x1 + 2, b.z1 + 2, size);
            for (int z = b.z1 + 2; z <= b.z2 - 1; z += 4) stack(c, b.x1, z, 3, 68, 0);
        } else if (b.index == 2) {
            // Three-by-two units every five cells each way, built as one layer, a two-high middle
            // and a top layer.
            for (int x = b.x1 + 1; x + 2 <= b.x2; x += 5) for (int z = b.z1 + 1; z + 1 <= b.z2; z += 5) if (fits(c, x, z, 3, 2)) {
                c.box(x, 1, z, x + 2, 1, z + 1, 66);
                c.box(x, 2, z, x + 2, 3, z + 1, 67);
                c.box(x, 4, z, x + 2, 4, z + 1, 68);
            }
        } else {
            // If the bay width minus two is zero or less, fits passes with nothing tested and the
            // loop draws nothing.
            console(c, b.x1 + 1, b.z1 + 1, Math.min(5, b.width() - 2), 3);
            for (int z = b.z1 + 6; z <= b.z2 - 1; z += 4) {
                c.put(b.x1 + 1, 1, z, 23, 3); c.put(b.x1 + 2, 1, z, 27);
                stack(c, b.x2 - 1, z, 2, 30, 3);
            }
        }
    }

    /**
     * Every bay gets the same layout whatever its index.
     */
    private static void power(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            for (int x = b.x1 + 1; x + 3 <= b.x2; x += 7) {
                int z = b.z1; if (!fits(c, x, z, 4, 2)) continue;
                for (int ix = 0; ix < 4; ix++) for (int iz = 0; iz < 2; iz++) {
                    c.put(x + ix, 1, z + iz, 66);
                    c.put(x + ix, 2, z + iz, ix == 0 || ix == 3 ? 68 : 67);
                    c.put(x + ix, 3, z + iz, ix == 0 || ix == 3 ? 66 : 17, 4);
                }
            }
            // A single three-high column at the bay's far corner.
            if (fits(c, b.x2, b.z2, 1, 1)) {
                c.put(b.x2, 1, b.z2, 66); c.put(b.x2, 2, b.z2, 17, 4); c.put(b.x2, 3, b.z2, 67);
            }
        }
    }

    private static void workshop(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) if (b.index == 0) {
            for (int z = b.z1 + 1; z + 1 <= b.z2; z += 5) for (int x = b.x1 + 1; x + 3 <= b.x2; x += 6) {
                if (!fits(c, x, z, 4, 2)) continue;
                c.put(x, 1, z, 8); c.put(x + 1, 1, z, 27);
                c.put(x + 2, 1, z, 27); c.put(x + 3, 1, z, 30); c.put(x + 1, 1, z + 1, 28, 0);
            }
        } else if (b.index == 1) {
            // Six-by-three units at a fixed x two in from the bay edge, repeating every six z.
            for (int z = b.z1 + 2; z + 2 <= b.z2; z += 6) {
                int x = b.x1 + 2; if (!fits(c, x, z, 6, 3)) continue;
                c.box(x, 1, z, x + 5, 1, z + 2, 66); c.box(x + 1, 2, z + 1, x + 4, 2, z + 1, 68);
                c.put(x + 1, 3, z + 1, 67); c.put(x + 4, 3, z + 1, 67);
                c.put(x, 2, z, 27); c.put(x + 5, 2, z + 2, 27);
            }
        } else if (b.index == 2) for (int z = b.z1 + 1; z + 2 <= b.z2; z += 6)
            console(c, b.x1 + 1, z, Math.min(6, b.width() - 2), 5);
        else {
            for (int x = b.x1 + 1; x <= b.x2 - 1; x += 4) for (int z = b.z1 + 1; z <= b.z2 - 1; z++)
                stack(c, x, z, 2, (z & 3) == 0 ? 30 : 29, 1);
            // One block at the bay's far corner, outside any fits check.
            c.put(b.x2, 1, b.z2, 9, 2);
        }
    }

    /**
     * Two-by-three groups every five x and six z; bay three stacks two high, the others three. In
     * storage rooms put then swaps some of these blocks above the floor, so the stacks render
     * mixed.
     */
    private static void storage(FutureBunkerInterior.Context c) {
        for (FutureBunkerInterior.Bay b : c.bays) {
            for (int x = b.x1 + 1; x + 1 <= b.x2; x += 5)
                for (int z = b.z1 + 1; z + 2 <= b.z2; z += 6)
                    if (fits(c, x, z, 2, 3)) for (int ix = 0; ix < 2; ix++) for (int iz = 0; iz < 3; iz++)
                        stack(c, x + ix, z + iz, b.index == 3 ? 2 : 3, (ix + iz + b.index) % 3 == 0 ? 30 : 29, ix == 0 ? 3 : 1);
            // A three-cell row on the back edge, placed only when all three cells are free.
            if (fits(c, b.x1 + 1, b.z2, 3, 1)) { c.put(b.x1 + 1, 1, b.z2, 27); c.put(b.x1 + 2, 1, b.z2, 27); c.put(b.x1 + 3, 1, b.z2, 30); }
        }
    }
}
