/*
 * Turns a 16x16 snapshot of natural surface heights into chunk-local block cells for one city
 * plot, plus loot points, a walking route, patrol markers and an optional event center. build
 * checks the input and runs a Builder, whose build method picks the plot type. Kinds 0, 1, 9 and
 * 10 lay roads from a distance field, add their feature, then find a route by breadth-first search
 * over the columns they floored. Kind 8 lays a park path, and kinds 2 to 7 shift a FutureCityPlan
 * building onto the lowest ground. Every write goes through set, so a later write to a cell
 * replaces the earlier one, and feet records the standing height of each floored column.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Chunk-local city plan built on a natural surface snapshot. Surface offsets are local XZ indices. */
public final class FutureCityTerrainPlan {

    /**
     * Plan-specific block codes, written into cells alongside the literal numeric block ids used
     * below.
     */
    public static final int DIRT = 200;
    public static final int GRAVEL = 201;
    public static final int ASPHALT = 202;
    public static final int PAVEMENT = 203;
    public static final int SLAB = 204;
    public static final int DEAD_LAMP = 205;
    public static final int RUBBLE = 206;
    public static final int DEAD_BUSH = 207;

    private FutureCityTerrainPlan() {}

    public static final class Plan extends FutureCityPlan.Plan {
        /**
         * surface is the natural height snapshot, route is a list of {x, y, z} points that is
         * empty when none was found, and eventCenter is {x, y, z} or null.
         */
        public final int[] surface;
        public final int[][] route;
        public final int[] eventCenter;

        /**
         * Cells follow the map's insertion order, which a repeat write to the same key does not
         * change, while each value is the last block written there.
         */
        private Plan(Builder b) {
            super(b.kind, b.variant, b.rotation, b.groundY, b.maxY, new ArrayList<FutureStructurePlan.Cell>(b.cells.values()),
                    b.loot, b.patrol);
            surface = b.surface.clone();
            route = b.route;
            eventCenter = b.eventCenter;
        }
    }

    /**
     * Rejects unknown plot kinds and snapshots that are not 256 heights in 1..256. It then
     * normalises variant to 0..2 (floorMod, so -1 becomes 2), rotation to 0..3 and roadMask to its
     * four side bits before building.
     */
    public static Plan build(int kind, int variant, int rotation, int roadMask, int[] surface, long seed) {
        if (kind < 0 || kind > 10) throw new IllegalArgumentException("Unknown city plot");
        if (surface == null || surface.length != 256) throw new IllegalArgumentException("16x16 natural terrain snapshot required");
        for (int height : surface) if (height < 1 || height > 256) throw new IllegalArgumentException("Terrain outside build height");
        Builder b = new Builder(kind, Math.floorMod(variant, 3), rotation & 3, roadMask & 15, surface.clone(), seed);
        b.build();
        return new Plan(b);
    }

    /**
     * Scrambles a 64-bit value with xor-shifts and multiplications, so neighbouring inputs give
     * unrelated outputs; every pseudo-random choice goes through it.
     */
    private static long mix(long n) {
        n = (n ^ (n >>> 30)) * -4658895280553007687L;
        n = (n ^ (n >>> 27)) * -7723592293110705685L;
        return n ^ (n >>> 31);
    }

    /**
     * Packs x and z into four bits each with y above them, so keys are unique for x and z in
     * 0..15; (3, 70, 5) gives 70*256 + 5*16 + 3 = 18003.
     */
    private static int key(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

    /**
     * Neighbour steps are indexed like the road bits: 0 is the z=0 edge, 1 is x=15, 2 is z=15 and
     * 3 is x=0.
     */
    private static final int[][] DIRS = {{0,-1},{1,0},{0,1},{-1,0}};

    private static final class Builder {
        final int kind, variant, rotation, roads;
        final int[] surface;
        /**
         * Standing height per column, set by floor and the plaza levelling; 0 means the column was
         * never floored or was taken out by kiosk, and walkable rejects it.
         */
        final int[] feet = new int[256];
        final long seed;
        final Map<Integer, FutureStructurePlan.Cell> cells = new LinkedHashMap<Integer, FutureStructurePlan.Cell>();
        final List<FutureStructurePlan.LootPoint> loot = new ArrayList<FutureStructurePlan.LootPoint>();
        final List<int[]> patrol = new ArrayList<int[]>();
        /**
         * Distance from each cell centre to the nearest road centreline, lowered by segment and
         * infinite until a segment is drawn.
         */
        final double[] distance = new double[256];
        int groundY, maxY;
        int[][] route = new int[0][];
        int[] eventCenter;

        Builder(int k, int v, int r, int ro, int[] s, long sd) {
            kind = k; variant = v; rotation = r; roads = ro; surface = s; seed = sd;
            // groundY starts at the natural height of cell (7, 7); only plaza and building
            // overwrite it.
            groundY = s[7 + 7 * 16]; maxY = groundY; Arrays.fill(distance, Double.POSITIVE_INFINITY);
        }

        /**
         * Deterministic value in 0..bound-1 for a coordinate pair under this seed; callers pass
         * arbitrary pairs such as (18, 3) to draw independent choices.
         */
        int noise(int x, int z, int bound) {
            return (int) Math.floorMod(mix(seed ^ ((long) x * 341873128712L) ^ ((long) z * 132897987541L)), bound);
        }

        int h(int x, int z) { return surface[x + z * 16]; }
        /**
         * rot maps plot-frame coordinates to chunk coordinates by the plot rotation, and local
         * reads the natural height at the rotated spot.
         */
        int[] rot(int x, int z) { return FutureStructurePlan.rotate(x, z, rotation); }
        int local(int x, int z) { int[] p = rot(x, z); return h(p[0], p[1]); }

        void set(int x, int y, int z, int b) { set(x, y, z, b, 0); }
        /**
         * An x or z off the chunk is an error, while a y outside 1..254 is dropped without notice.
         */
        void set(int x, int y, int z, int b, int m) {
            if (x < 0 || x > 15 || z < 0 || z > 15) throw new IllegalArgumentException("City write escaped its chunk");
            if (y < 1 || y > 254) return;
            cells.put(key(x, y, z), new FutureStructurePlan.Cell(x, y, z, b, m));
            maxY = Math.max(maxY, y);
        }
        void local(int x, int y, int z, int b) { local(x, y, z, b, 0); }
        /**
         * Plot-frame write in which block ids 27 to 31 also turn their meta with the rotation:
         * meta 3 at rotation 2 becomes (3+2)&3 = 1.
         */
        void local(int x, int y, int z, int b, int m) { int[] p = rot(x, z); if (b >= 27 && b <= 31) m = (m + rotation) & 3; set(p[0], y, p[1], b, m); }
        /**
         * Returns -1 for a cell never written, unlike 0 for a cell explicitly cleared to air.
         */
        int block(int x, int y, int z) { FutureStructurePlan.Cell c = cells.get(key(x, y, z)); return c == null ? -1 : c.block; }
        void clear(int x, int y, int z, int h) { for (int i = 0; i < h; i++) set(x, y + i, z, 0); }
        /**
         * Replaces the natural top block at y-1, clears four cells above it and records y as the
         * standing height; columns below 2 or above 250 are left alone and keep feet 0.
         */
        void floor(int x, int z, int b, int m) {
            int y = h(x, z);
            if (y < 2 || y > 250) return;
            set(x, y - 1, z, b, m); clear(x, y, z, 4); feet[x + z * 16] = y;
        }

        /**
         * Lamps run after the feature so they see the floors it laid, and validateLandingExit must
         * follow makeRoute because it reads route[0].
         */
        void build() {
            if (kind == 0 || kind == 1 || kind == 9 || kind == 10) {
                streets();
                if (kind == 1) plaza();
                else if (kind == 9) gasStation();
                else if (kind == 10) parking();
                brokenRoadsideLamps();
                makeRoute();
                validateLandingExit();
                if (kind == 0 || kind == 1) drone();
            } else if (kind == 8) park();
            else building();
        }

        /**
         * The cell centre is projected onto segment a-b with t clamped to 0..1, so points past
         * either end measure to that end, and a zero-length segment measures to its point.
         */
        void segment(double ax, double az, double bx, double bz) {
            double vx = bx - ax, vz = bz - az, d2 = vx * vx + vz * vz;
            for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                double t = d2 == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, ((x + 0.5 - ax) * vx + (z + 0.5 - az) * vz) / d2));
                double dx = x + 0.5 - ax - t * vx, dz = z + 0.5 - az - t * vz;
                distance[x + z * 16] = Math.min(distance[x + z * 16], Math.sqrt(dx * dx + dz * dz));
            }
        }

        void streets() {
            // The meeting point shifts by -0.55, 0 or +0.55 from (8, 8) on each axis.
            double cx = 8.0 + (noise(18, 3, 3) - 1) * .55, cz = 8.0 + (noise(4, 19, 3) - 1) * .55;
            for (int side = 0; side < 4; side++) if ((roads & (1 << side)) != 0) {
                // Each road starts two blocks outside its edge, at -2 or 18, so the straight piece
                // covers the border, and enters to 3.5 or 12.5 on the chunk's centre line.
                double ax = side == 1 ? 18 : side == 3 ? -2 : 8, az = side == 0 ? -2 : side == 2 ? 18 : 8;
                double bx = side == 1 ? 12.5 : side == 3 ? 3.5 : 8, bz = side == 0 ? 3.5 : side == 2 ? 12.5 : 8;
                segment(ax, az, bx, bz);
                double px = bx, pz = bz;
                // The way on to the meeting point is 12 short pieces bowed sideways by up to half
                // a block; the sine is zero at both ends, so the entry and meeting points stay in
                // place.
                for (int s = 1; s <= 12; s++) {
                    double t = s / 12.0, x = bx + (cx - bx) * t, z = bz + (cz - bz) * t;
                    if (side % 2 == 0) x += (noise(side, 33, 3) - 1) * Math.sin(Math.PI * t) * .5;
                    else z += (noise(side, 33, 3) - 1) * Math.sin(Math.PI * t) * .5;
                    segment(px, pz, x, z); px = x; pz = z;
                }
            }
            // With no roads, a zero-length segment still gives a round patch of paving at the
            // meeting point.
            if (roads == 0) segment(cx, cz, cx, cz);
            int sidewalk = variant == 2 ? 3 : 2;
            for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                double d = distance[x + z * 16];
                // Cells beyond 4 plus the sidewalk width are skipped, as are border rows on a side
                // whose road bit is clear; with variant 2 a cell at 6.5 is paved but one at 7.2 is
                // not.
                if (d > 4 + sidewalk || (z == 0 && (roads & 1) == 0) || (x == 15 && (roads & 2) == 0) || (z == 15 && (roads & 4) == 0) || (x == 0 && (roads & 8) == 0)) continue;
                int n = noise(x, z, 101), b = d <= 4 ? ASPHALT : PAVEMENT, m = 0;
                boolean worn = Math.floorMod(x * 3 + z + (int) seed, 17) == 0;
                // A patch centred somewhere in 3..12 on each axis covers cells within squared
                // distance 5 of it.
                int mx = 3 + noise(51, 3, 10), mz = 3 + noise(3, 51, 10), dist = (x - mx) * (x - mx) + (z - mz) * (z - mz);
                boolean grave = dist <= 5;
                // Inside the worn pattern n is below 64, so it always gives dirt, while the patch
                // gives gravel when n is 65 or more; otherwise about 31 in 101 cells within 0.6 of
                // the centreline get block 17.
                if (grave || (worn && n < 64)) b = n < 65 ? DIRT : GRAVEL;
                else if (d <= .6 && n < 31) { b = 17; m = 0; }
                floor(x, z, b, m);
                // Loose patches keep asphalt one block under their surface when the column is high
                // enough.
                if ((b == DIRT || b == GRAVEL) && feet[x + z * 16] >= 3) set(x, feet[x + z * 16] - 2, z, ASPHALT);
                // Slabs stand on the ground in a narrow band just past the asphalt, away from the
                // two outer rows, about 5 cells in 101.
                if (d > 4.8 && d < 5.8 && n < 5 && x > 1 && x < 14 && z > 1 && z < 14 && feet[x + z * 16] > 0) set(x, feet[x + z * 16], z, SLAB, 3);
            }
        }

        void plaza() {
            // Paves a rough disc around (7.5, 7.5) whose squared radius limit is 24 less 0 to 4
            // per cell.
            for (int z = 3; z <= 12; z++) for (int x = 3; x <= 12; x++) {
                double d = (x - 7.5) * (x - 7.5) + (z - 7.5) * (z - 7.5);
                if (d < 24 - noise(x, z, 5)) floor(x, z, noise(x, z, 7) == 0 ? GRAVEL : PAVEMENT, 0);
            }
            int min = 256, max = 0;
            for (int z = 7; z <= 9; z++) for (int x = 7; x <= 9; x++) { min = Math.min(min, h(x, z)); max = Math.max(max, h(x, z)); }
            // The 3x3 centre is levelled only when its heights differ by at most one: all nine
            // stand at the lower height, the clear reaches high enough to cut the higher columns,
            // and the centre becomes the event point and groundY.
            if (min >= 2 && max <= 250 && max - min <= 1) {
                for (int z = 7; z <= 9; z++) for (int x = 7; x <= 9; x++) { set(x, min - 1, z, PAVEMENT); clear(x, min, z, (max - min) + 4); feet[x + z * 16] = min; }
                eventCenter = new int[]{8, min, 8}; groundY = min;
            }
            // Props go only on columns with a standing height, so nothing sits on unpaved ground.
            int low = feet[4 + 8 * 16];
            if (low > 0) { set(4, low, 8, RUBBLE); set(4, low + 1, 8, 3); set(4, low + 2, 8, 2); }
            for (int[] l : new int[][]{{4, 4}, {11, 11}}) { low = feet[l[0] + l[1] * 16]; if (low > 0) set(l[0], low, l[1], 28, 1); }
        }

        void forecourt() {
            for (int z = 2; z <= 13; z++) for (int x = 2; x <= 13; x++) {
                double d = (x - 7.5) * (x - 7.5) / 39.0 + (z - 8) * (z - 8) / 44.0;
                if (d > 1.1 || (d > .9 && noise(x, z, 4) == 0)) continue;
                int[] p = rot(x, z); int n = noise(x, z, 13); floor(p[0], p[1], n == 0 ? DIRT : n == 1 ? GRAVEL : ASPHALT, 0);
            }
        }

        void gasStation() {
            forecourt();
            for (int x : new int[]{4, 10}) {
                int y = local(x, 6); if (y < 2 || y > 243) continue;
                local(x, y - 1, 6, PAVEMENT); local(x, y, 6, 3); local(x, y + 1, 6, 23); local(x + 1, y, 6, 2); local(x, y + 2, 6, 2);
            }
            int height = 0, base = 256;
            for (int[] c : new int[][]{{3, 4}, {11, 4}, {3, 9}, {11, 9}}) { int y = local(c[0], c[1]); height = Math.max(height, y); base = Math.min(base, y); }
            // The canopy needs its four corner heights within 6 of each other; the roof sits 5
            // above the highest, so corners at 64 and 68 give posts up to 72 and a roof at 73.
            if (height - base <= 6 && height >= 2 && height < 245) {
                int roof = height + 5;
                for (int[] c : new int[][]{{3, 4}, {11, 4}, {3, 9}, {11, 9}}) for (int y = local(c[0], c[1]); y < roof; y++) local(c[0], y, c[1], 2);
                for (int z = 4; z <= 9; z++) for (int x = 3; x <= 11; x++) {
                    // Edge rows are always roofed, the x edges with block 3, while interior roof
                    // cells are skipped about one time in five.
                    if (z == 4 || z == 9 || x == 3 || x == 11 || noise(x, z, 5) != 0) local(x, roof, z, x == 3 || x == 11 ? 3 : PAVEMENT);
                    if (z == 4 && x >= 5 && x <= 9 && x != 8) local(x, roof + 1, z, 17, variant == 1 ? 4 : 14);
                }
                local(5, roof - 1, 4, DEAD_LAMP);
            }
            kiosk(10, 10, 13, 13);
            int signY = local(3, 11); if (signY >= 2 && signY < 249) { local(3, signY, 11, 3); local(4, signY, 11, RUBBLE); local(3, signY + 1, 11, 2); }
        }

        void kiosk(int x1, int z1, int x2, int z2) {
            // The kiosk stands on the lowest natural height in its rectangle, with a pavement
            // floor and five cleared layers above.
            int y = 256; for (int z = z1; z <= z2; z++) for (int x = x1; x <= x2; x++) y = Math.min(y, local(x, z));
            if (y < 2 || y > 245) return;
            for (int z = z1; z <= z2; z++) for (int x = x1; x <= x2; x++) {
                local(x, y - 1, z, PAVEMENT); for (int i = 0; i < 5; i++) local(x, y + i, z, 0);
                // Walls are three high, the front row z1 uses block 2 in its middle layer, and the
                // two lower cells at x1+1 on that row stay open.
                boolean wall = x == x1 || x == x2 || z == z1 || z == z2; if (wall) for (int i = 0; i < 3; i++) if (!(z == z1 && x == x1 + 1 && i < 2)) local(x, y + i, z, i == 1 && z == z1 ? 2 : PAVEMENT);
                if (noise(x, z, 5) != 0) local(x, y + 3, z, PAVEMENT);
            }
            local(x2 - 1, y, z2 - 1, 27); local(x1, y, z2 - 1, 30);
            // Zeroing feet takes the kiosk out of the walkable cells, so the route never enters
            // it.
            for (int z = z1; z <= z2; z++) for (int x = x1; x <= x2; x++) { int[] p = rot(x, z); feet[p[0] + p[1] * 16] = 0; }
        }

        void parking() {
            // Stall lines run along plot columns 3, 6, 10 and 13, skipping rows 8 and 9 and about
            // one cell in five, and replace the floor block of any floored column.
            forecourt(); for (int z = 4; z <= 12; z++) for (int x : new int[]{3, 6, 10, 13}) {
                int[] p = rot(x, z); int origin = feet[p[0] + p[1] * 16];
                if (origin > 0 && noise(x, z, 5) != 0 && z != 8 && z != 9) set(p[0], origin - 1, p[1], 17, 0);
            }
            wreck(4, 5); wreck(11, 11); int light = local(3, 12); if (light >= 2 && light < 248) { local(3, light, 12, 2); local(3, light + 1, 12, 2); local(3, light + 2, 12, 17, 11); }
        }

        void wreck(int cx, int cz) {
            // A wreck needs its 3x3 footprint within a 2-block height spread; its base blocks sit
            // on each cell's own height and the top pieces one above the lowest.
            int low = 256, high = 0; for (int z = cz - 1; z <= cz + 1; z++) for (int x = cx - 1; x <= cx + 1; x++) { low = Math.min(low, local(x, z)); high = Math.max(high, local(x, z)); }
            if (low < 2 || high > 248 || high - low > 2) return;
            for (int z = cz - 1; z <= cz + 1; z++) for (int x = cx - 1; x <= cx + 1; x++) local(x, local(x, z), z, x == cx ? 3 : RUBBLE);
            local(cx, low + 1, cz, 3); local(cx, low + 1, cz - 1, 2); local(cx + 1, low + 1, cz, 22);
        }

        void brokenRoadsideLamps() {
            int used = 0;
            for (int z = 2; z <= 13 && used < 2; z++) for (int x = 2; x <= 13 && used < 2; x++) {
                double d = distance[x + z * 16]; int y = feet[x + z * 16];
                // A spot needs a standing height, a distance of 5 to 6.3 from the centreline, a 1
                // in 19 noise hit and air at foot level, which rules out slabs and earlier poles.
                if (y < 2 || y > 245 || d < 5 || d > 6.3 || noise(x + 71, z + 29, 19) != 0 || block(x, y, z) != 0) continue;
                set(x, y, z, RUBBLE); int h = 1 + noise(z, x, 3);
                for (int i = 1; i <= h; i++) set(x, y + i, z, 2);
                // The first pole gets a dead lamp on top, while the second instead lays one pole
                // block on the ground at x+1 if that column is floored and clear.
                if (used == 0) set(x, y + h + 1, z, DEAD_LAMP); else if (x < 13 && feet[x + 1 + z * 16] > 0 && block(x + 1, feet[x + 1 + z * 16], z) == 0) set(x + 1, feet[x + 1 + z * 16], z, 2);
                used++;
            }
        }

        /**
         * Park plots lay no route, so their plan has an empty route and no patrol points.
         */
        void park() {
            for (int z = 1; z <= 14; z++) {
                // The path centre swings between plot x 4 and 8 as z runs 1..14, shifted by
                // variant, and each row paves two columns.
                int x = 6 + (int) Math.round(Math.sin((z + variant) * .36) * 2.0);
                for (int q = 0; q < 2; q++) { int[] p = rot(x + q, z); floor(p[0], p[1], noise(x, z, 3) == 0 ? DIRT : GRAVEL, 0); }
            }
            for (int[] c : new int[][]{{3, 4}, {11, 11}}) {
                int y = local(c[0], c[1]); if (y < 2 || y > 247) continue;
                for (int i = 0; i < 3; i++) local(c[0], y + i, c[1], 16);
                local(c[0] + 1, y + 2, c[1], 18);
            }
        }

        void building() {
            // The building rests on the lowest natural height in the inner 10x10.
            int base = 256; for (int z = 3; z <= 12; z++) for (int x = 3; x <= 12; x++) base = Math.min(base, h(x, z));
            // groundY is set even when the plot is left bare for an out-of-range base.
            groundY = base; if (base < 2 || base > 248) return;
            // The plan is built at ground 72 and shifted by base - 72, so a cell at y 80 lands at
            // base + 8.
            FutureCityPlan.Plan old = FutureCityPlan.build(kind, variant, rotation, roads, 72, seed);
            // The cap is the room above base rounded down to a multiple of 5, at most 66: base 64
            // gives 130, and base 200 gives 200 + 50 = 250.
            int height = base + Math.min(66, ((254 - base) / 5) * 5);
            for (FutureStructurePlan.Cell c : old.cells) {
                if (c.x < 3 || c.x > 12 || c.z < 3 || c.z > 12) continue;
                int y = c.y + base - 72; if (y > height) continue;
                int b = c.block == 7 || c.block == 26 || c.block == 69 ? DEAD_LAMP : c.block;
                set(c.x, y, c.z, b, c.meta);
            }
            for (FutureStructurePlan.LootPoint p : old.lootPoints) {
                // Loot uses a strict bound, so a point exactly at the cap is dropped, though a
                // block there is kept.
                int y = p.y + base - 72; if (y < height) loot.add(new FutureStructurePlan.LootPoint(p.x, y, p.z, p.role));
            }
            // Paves the approach at plot x 7 and 8 across rows 0 to 2 on natural ground.
            for (int z = 2; z >= 0; z--) for (int x = 7; x <= 8; x++) { int[] p = rot(x, z); int y = h(p[0], p[1]); if (y >= 2 && y <= 250) { set(p[0], y - 1, p[1], PAVEMENT); clear(p[0], y, p[1], 3); } }
            for (int x = 7; x <= 8; x++) {
                // A ramp is built only when the entry lies between base and 9 above it.
                int entry = local(x, 2); if (entry < base || entry - base > 9) continue;
                for (int z = 3; z <= 11; z++) {
                    // Each row in is one lower until base: entry base + 3 gives base + 2, base +
                    // 1, then base from z=5. Pavement fills beneath the top block, which is block
                    // 14 on sloping rows, with meta chosen by rotation.
                    int[] p = rot(x, z); int y = Math.max(base, entry - (z - 2));
                    for (int lift = base - 1; lift < y - 1; lift++) set(p[0], lift, p[1], PAVEMENT);
                    set(p[0], y - 1, p[1], y > base ? 14 : PAVEMENT, (new int[]{3, 0, 2, 1})[rotation]); clear(p[0], y, p[1], 3);
                }
            }
        }

        /**
         * Needs a standing height in 2..250, a written non-air block below and two cleared air
         * cells above; unset cells read -1 and fail both tests.
         */
        boolean walkable(int i) { int x = i & 15, z = i >> 4, y = feet[i]; return y >= 2 && y <= 250 && block(x, y - 1, z) > 0 && block(x, y, z) == 0 && block(x, y + 1, z) == 0; }

        /**
         * Breadth-first search over walkable 4-neighbours with at most one block of height change.
         * parent holds -2 for unreached, -1 for the start and otherwise the previous index; the
         * start is not checked, and the last cell dequeued is among the farthest.
         */
        int farthest(int start, int[] parent, boolean[] component) {
            Arrays.fill(parent, -2); ArrayDeque<Integer> queue = new ArrayDeque<Integer>(); queue.add(start); parent[start] = -1; int last = start;
            while (!queue.isEmpty()) {
                last = queue.remove(); if (component != null) component[last] = true; int x = last & 15, z = last >> 4;
                for (int[] d : DIRS) {
                    int nx = x + d[0], nz = z + d[1]; if (nx < 0 || nx > 15 || nz < 0 || nz > 15) continue;
                    int ni = nx + nz * 16; if (parent[ni] == -2 && walkable(ni) && Math.abs(feet[ni] - feet[last]) <= 1) { parent[ni] = last; queue.add(ni); }
                }
            }
            return last;
        }

        void makeRoute() {
            boolean[] seen = new boolean[256]; List<Integer> best = new ArrayList<Integer>(); int[] parent = new int[256];
            // Each unseen walkable cell starts a component: one search marks it and finds a far
            // cell a, a second from a finds b, and parent traces b back to a. The longest path
            // wins, ties kept by the first found.
            for (int i = 0; i < 256; i++) if (!seen[i] && walkable(i)) {
                int a = farthest(i, parent, seen), b = farthest(a, parent, null); List<Integer> path = new ArrayList<Integer>();
                for (int current = b; current >= 0; current = parent[current]) path.add(current);
                if (path.size() > best.size()) best = path;
            }
            if (best.size() < 3) return;
            // Keeps at most 16 cells from the middle of the path: 20 cells give start 2 and
            // indices 2..17.
            int start = Math.max(0, (best.size() - 16) / 2), length = Math.min(16, best.size()); List<int[]> points = new ArrayList<int[]>();
            for (int i = 0; i < length; i++) { int p = best.get(start + i); points.add(new int[]{p & 15, feet[p], p >> 4}); }
            // Appends the interior points in reverse so the route walks out and back: 16 points
            // become 30, with neither end repeated.
            for (int i = length - 2; i > 0; i--) points.add(points.get(i).clone()); route = points.toArray(new int[points.size()][]);
            // Patrol entries are {x, y, z, tag}: tag 0 at the route start and 1 at its far end.
            int[] a = route[0], b = route[length - 1]; patrol.add(new int[]{a[0], a[1], a[2], 0}); patrol.add(new int[]{b[0], b[1], b[2], 1});
        }

        /** Drops the event center unless it reaches both a road edge and the route start. */
        void validateLandingExit() {
            if (eventCenter == null) return; int start = eventCenter[0] + eventCenter[2] * 16;
            if (route.length == 0 || !walkable(start)) { eventCenter = null; return; }
            // After this search, every cell reachable from the event center has a parent other
            // than -2.
            int[] parent = new int[256]; farthest(start, parent, null);
            boolean exit = false;
            // Any reached border cell on a side whose road bit is set counts as an exit.
            for (int side = 0; side < 4 && !exit; side++) if ((roads & (1 << side)) != 0) for (int n = 0; n < 16; n++) {
                int x = side == 1 ? 15 : side == 3 ? 0 : n, z = side == 0 ? 0 : side == 2 ? 15 : n;
                if (parent[x + z * 16] != -2) exit = true;
            }
            if (!exit || parent[route[0][0] + route[0][2] * 16] == -2) eventCenter = null;
        }

        void drone() {
            // Home is a quarter of the way along the route, index 7 of 30, clamped into 1..14 so
            // its 3x3 box stays in the chunk.
            if (route.length == 0) return; int[] home = route[Math.min(route.length - 1, route.length / 4)];
            int x = Math.max(1, Math.min(14, home[0])), z = Math.max(1, Math.min(14, home[2])), y = 0;
            for (int dz = -1; dz <= 1; dz++) for (int dx = -1; dx <= 1; dx++) y = Math.max(y, h(x + dx, z + dz));
            // The marker hovers 6 above the highest natural height under the box, which gets three
            // cleared air layers in each of its nine columns.
            y += 6; if (y > 250) return;
            for (int dz = -1; dz <= 1; dz++) for (int dx = -1; dx <= 1; dx++) clear(x + dx, y, z + dz, 3);
            patrol.add(new int[]{x, y, z, 2});
        }
    }
}
