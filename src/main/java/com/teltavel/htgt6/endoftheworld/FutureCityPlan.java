/*
 * Turns a plot kind, variant, rotation, road mask, ground height and seed into a fixed list of
 * block cells, loot chest points and patrol spawn points for one 16x16 column. build validates and
 * normalises the arguments. A private Builder then draws in unrotated local coordinates through
 * set, which rotates each cell and its facing metadata and stores it by packed position, so later
 * writes replace earlier ones. Plan freezes the result into unmodifiable lists. Road, plaza and
 * park plots get street furniture and guard posts, and every other accepted kind becomes a
 * multi-storey building whose unsupported furniture is pruned last.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the block layout of one 16x16 city plot. */
public final class FutureCityPlan {
    public static final int VERSION = 2;
    /**
     * Tallest reach above groundY. A skyscraper has at most 8 + 2*2 + 1 = 13 floors, so its roof
     * sits at groundY - 1 + 65, and the cleared volume ends at roof + 2 = groundY + 66.
     */
    public static final int MAX_HEIGHT = 66;
    /**
     * build accepts only ROAD through PARK, so GAS_STATION and PARKING are rejected there.
     */
    public static final int ROAD = 0, PLAZA = 1, SKYSCRAPER = 2, APARTMENT = 3, STORE = 4,
            WORKSHOP = 5, HOSPITAL = 6, WAREHOUSE = 7, PARK = 8,
            GAS_STATION = 9, PARKING = 10;

    private FutureCityPlan() {}

    /** Guard posts for open plots, with x/z already rotated into plot coordinates. */
    public static List<int[]> patrolSpawns(int kind, int rotation, int groundY) {
        // Each entry is {x, y, z, role}. Roles 0 and 1 are ground posts near the (1,1) and (14,14)
        // corners. Except in parks, role 2 sits above (7,7) six blocks up, in space that
        // Builder.build clears.
        List<int[]> points = new ArrayList<>();
        if (kind == ROAD || kind == PLAZA || kind == PARK) {
            int[] sw = FutureStructurePlan.rotate(1, 1, rotation & 3);
            int[] ne = FutureStructurePlan.rotate(14, 14, rotation & 3);
            points.add(new int[] { sw[0], groundY, sw[1], 0 });
            points.add(new int[] { ne[0], groundY, ne[1], 1 });
            if (kind != PARK) {
                int[] upper = FutureStructurePlan.rotate(7, 7, rotation & 3);
                points.add(new int[] { upper[0], groundY + 6, upper[1], 2 });
            }
        }
        return points;
    }

    /**
     * cells keep the map's insertion order, which is the order each position was first written,
     * while each cell holds the last block written there.
     */
    public static class Plan {
        public final int kind, variant, rotation, groundY, maxY;
        public final List<FutureStructurePlan.Cell> cells;
        public final List<FutureStructurePlan.LootPoint> lootPoints;
        public final List<int[]> patrolSpawns;
        private Plan(Builder builder) {
            kind = builder.kind;
            variant = builder.variant;
            rotation = builder.rotation;
            groundY = builder.groundY;
            maxY = builder.maxY;
            cells = Collections.unmodifiableList(new ArrayList<>(builder.cells.values()));
            lootPoints = Collections.unmodifiableList(new ArrayList<>(builder.loot));
            patrolSpawns = Collections.unmodifiableList(new ArrayList<>(builder.patrol));
        }
        /**
         * Builds a Plan from ready lists. They are copied, so later changes to the caller's lists
         * do not show through.
         */
        Plan(int kind, int variant, int rotation, int groundY, int maxY, List<FutureStructurePlan.Cell> cells,
                List<FutureStructurePlan.LootPoint> loot, List<int[]> patrol) {
            this.kind = kind;
            this.variant = variant;
            this.rotation = rotation;
            this.groundY = groundY;
            this.maxY = maxY;
            this.cells = Collections.unmodifiableList(new ArrayList<>(cells));
            lootPoints = Collections.unmodifiableList(new ArrayList<>(loot));
            patrolSpawns = Collections.unmodifiableList(new ArrayList<>(patrol));
        }
    }

    public static Plan build(int kind, int variant, int rotation, int roadMask, int groundY, long seed) {
        if (kind < ROAD || kind > PARK) throw new IllegalArgumentException("Unknown city plot");
        // Valid groundY runs from 2 to 188, which keeps the ground layer at groundY - 1 at or
        // above 1 and the tallest building within 254.
        if (groundY < 2 || groundY + FutureCityPlan.MAX_HEIGHT > 254) throw new IllegalArgumentException(
                "City plot outside build height");
        // Normalises the inputs: variant -1 becomes 2, rotation 5 becomes 1, and only the low four
        // road bits are kept.
        Builder builder = new Builder(kind, Math.floorMod(variant, 3), rotation & 3, roadMask & 15, groundY, seed);
        builder.build();
        return new Plan(builder);
    }

    /**
     * Bit mixer for noise. Xor-shifts and constant multiplies spread input bits across the output,
     * so neighbouring coordinates give unrelated values.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        return z ^ (z >>> 31);
    }

    /**
     * Working state for one plan. Every drawing method takes unrotated local coordinates from 0 to
     * 15.
     */
    private static final class Builder {
        final int kind, variant, rotation, roadMask, groundY; final long seed;
        int maxY; final Map<Integer, FutureStructurePlan.Cell> cells = new LinkedHashMap<>();
        final List<FutureStructurePlan.LootPoint> loot = new ArrayList<>();
        final List<int[]> patrol = new ArrayList<>();
        Builder(int kind, int variant, int rotation, int roadMask, int groundY, long seed) {
            this.kind = kind; this.variant = variant; this.rotation = rotation;
            // Rotates the four road bits right by rotation so the mask matches the unrotated
            // drawing frame: mask 1 at rotation 1 gives (1 >>> 1) | (1 << 3) = 8. At rotation 0
            // the left shift by 4 pushes bits past bit 3, where & 15 drops them.
            this.roadMask = ((roadMask >>> rotation) | (roadMask << (4 - rotation))) & 15;
            this.groundY = groundY; this.seed = seed; maxY = groundY;
        }
        /**
         * Returns a value in 0..bound-1 from the seed and position. floorMod keeps it non-negative
         * even when the mixed hash is negative.
         */
        int noise(int x, int y, int z, int bound) {
            long h = mix(seed ^ x * 341873128712L ^ y * 7146057691288625177L ^ z * 132897987541L);
            return (int) Math.floorMod(h, bound);
        }
        void set(int x, int y, int z, int block) { set(x, y, z, block, 0); }
        void set(int x, int y, int z, int block, int meta) {
            // Bounds are checked on unrotated coordinates, so a drawing step that strays outside
            // the chunk or the build height fails the whole build instead of being clipped.
            if (x < 0 || x > 15 || z < 0 || z > 15 || y < 1 || y > 254) throw new IllegalArgumentException(
                    "City plot escaped chunk/build height");
            int[] rotated = FutureStructurePlan.rotate(x, z, rotation);
            // Facing follows the plot rotation. Blocks 5, 9 and 11 take meta from fixed
            // per-rotation tables and ignore the given meta. Block 10 keeps its 8 bit and turns
            // its low two bits, so meta 8 at rotation 3 becomes 8 | 3 = 11. Blocks 27-31 turn
            // their low two bits.
            if (block == 5) meta = new int[] {3, 4, 2, 5}[rotation];
            else if (block == 11 || block == 9) meta = new int[] {2, 5, 3, 4}[rotation];
            else if (block == 10) meta = (meta & 8) | ((meta + rotation) & 3);
            else if (block >= 27 && block <= 31) meta = (meta + rotation) & 3;
            // The key puts y in bits 8 and up and rotated z and x in four bits each. Each position
            // therefore has one key, and a later set there replaces the earlier cell.
            cells.put((y << 8) | (rotated[1] << 4) | rotated[0],
                    new FutureStructurePlan.Cell(rotated[0], y, rotated[1], block, meta));
            // maxY rises for air cells too, so cleared space counts toward the plan's height.
            maxY = Math.max(maxY, y);
        }
        void box(int x1, int y1, int z1, int x2, int y2, int z2, int block) {
            for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++)
                for (int x = x1; x <= x2; x++) set(x, y, z, block);
        }
        /**
         * Places chest block 11 with air above it and records a loot point at the rotated
         * position.
         */
        void chest(int x, int y, int z, int role) {
            set(x, y, z, 11); set(x, y + 1, z, 0);
            int[] r = FutureStructurePlan.rotate(x, z, rotation);
            loot.add(new FutureStructurePlan.LootPoint(r[0], y, r[1], role));
        }
        /**
         * Records a patrol point at the rotated position, in the same {x, y, z, role} layout as
         * patrolSpawns.
         */
        void spawn(int x, int y, int z, int role) {
            int[] r = FutureStructurePlan.rotate(x, z, rotation);
            patrol.add(new int[] { r[0], y, r[1], role });
        }

        void build() {
            // Order matters: lay the ground, clear five blocks above it, then overwrite the edge
            // ring. This leaves the inner 3-12 square as block 4 for the kind-specific method to
            // repave.
            box(0, groundY - 1, 0, 15, groundY - 1, 15, 4);
            box(0, groundY, 0, 15, groundY + 4, 15, 0);
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                // Rows and columns 2 and 13 become block 1, and cells further out become block 17
                // meta 7: (2,0) is walkway, (0,5) is outer.
                boolean walk = x == 2 || x == 13 || z == 2 || z == 13;
                if (walk) set(x, groundY - 1, z, 1);
                else if (x < 2 || x > 13 || z < 2 || z > 13) set(x, groundY - 1, z, 17, 7);
            }
            if (kind == FutureCityPlan.ROAD) road();
            else if (kind == FutureCityPlan.PLAZA) plaza();
            else if (kind == FutureCityPlan.PARK) park();
            else building();
            if (kind == FutureCityPlan.ROAD || kind == FutureCityPlan.PLAZA || kind == FutureCityPlan.PARK) {
                // Clears the 3x3 column five to eight blocks above the centre for the raised
                // role-2 post at groundY + 6.
                if (kind != FutureCityPlan.PARK) box(6, groundY + 5, 6, 8, groundY + 8, 8, 0);
                patrol.addAll(FutureCityPlan.patrolSpawns(kind, rotation, groundY));
            }
        }

        void road() {
            // The inner square gets meta 7 along the central cross, where x or z is 6-9, and meta
            // 8 in the four quadrants.
            for (int x = 3; x <= 12; x++) for (int z = 3; z <= 12; z++)
                set(x, groundY - 1, z, 17, (x >= 6 && x <= 9) || (z >= 6 && z <= 9) ? 7 : 8);
            // Dashes fall at p = 4, 5, 8, 9 and 12, where p & 3 is 0 or 1, down x = 7 and across z
            // = 8.
            for (int p = 3; p <= 12; p++) if ((p & 3) < 2) {
                set(7, groundY - 1, p, 17, 0); set(p, groundY - 1, 8, 17, 0);
            }
            // A clear road bit caps that arm with block 4: bit 0 at z = 3, bit 1 at x = 12, bit 2
            // at z = 12 and bit 3 at x = 3, all in the unrotated frame.
            if ((roadMask & 1) == 0) for (int x = 6; x <= 9; x++) set(x, groundY - 1, 3, 4);
            if ((roadMask & 2) == 0) for (int z = 6; z <= 9; z++) set(12, groundY - 1, z, 4);
            if ((roadMask & 4) == 0) for (int x = 6; x <= 9; x++) set(x, groundY - 1, 12, 4);
            if ((roadMask & 8) == 0) for (int z = 6; z <= 9; z++) set(3, groundY - 1, z, 4);
            // Variant 2 leaves the first lamp unlit, and the second lamp is never lit.
            lamp(4, 4, variant != 2); lamp(11, 11, false);
            box(10, groundY, 3, 12, groundY, 5, 3); set(10, groundY + 1, 4, 3);
            set(11, groundY + 1, 4, 22); set(12, groundY + 1, 4, 2);
            set(4, groundY, 11, 4); set(5, groundY, 12, 3);
        }

        void lamp(int x, int z, boolean active) {
            set(x, groundY, z, 1); box(x, groundY + 1, z, x, groundY + 3, z, 2);
            set(x, groundY + 4, z, active ? 7 : 2);
        }

        void plaza() {
            box(3, groundY - 1, 3, 12, groundY - 1, 12, 1);
            for (int x = 5; x <= 10; x++) for (int z = 5; z <= 10; z++) {
                // The ring around the centre gets block 4 in each cell except at chance 1 in 4.
                // The 6-9 centre floor gets block 17 meta 8.
                if ((x == 5 || x == 10 || z == 5 || z == 10) && noise(x, 0, z, 4) != 0) set(x, groundY, z, 4);
                if (x > 5 && x < 10 && z > 5 && z < 10) set(x, groundY - 1, z, 17, 8);
            }
            set(4, groundY, 8, 1); set(4, groundY + 1, 8, 3); set(4, groundY + 2, 8, 3); set(4, groundY + 3, 8, 2);
            box(6, groundY, 6, 9, groundY + 3, 9, 0);
            // Benches face opposite ways: meta 1 at x = 4 and meta 3 at x = 11, in rows z = 4 and
            // 11.
            for (int z: new int[] {4, 11}) { set(4, groundY, z, 28, 1); set(11, groundY, z, 28, 3); }
            lamp(3, 3, false); lamp(12, 12, variant == 0);
        }

        void park() {
            for (int x = 3; x <= 12; x++) for (int z = 3; z <= 12; z++)
                set(x, groundY - 1, z, 17, noise(x, 0, z, 5) == 0 ? 12 : 13);
            for (int x = 3; x <= 12; x++) for (int z = 7; z <= 8; z++) set(x, groundY - 1, z, 4);
            for (int z = 3; z <= 12; z++) for (int x = 7; x <= 8; x++) set(x, groundY - 1, z, 4);
            for (int[] tree : new int[][] {{4, 4}, {11, 11}}) {
                box(tree[0], groundY, tree[1], tree[0], groundY + 3, tree[1], 16);
                set(tree[0] + 1, groundY + 2, tree[1], 18); set(tree[0], groundY + 3, tree[1] - 1, 18);
            }
            set(4, groundY, 10, 28, 1); set(4, groundY, 11, 28, 1);
            set(11, groundY, 4, 28, 3); set(11, groundY, 5, 28, 3);
            for (int z: new int[] {3, 12}) for (int x = 5; x <= 10; x += 5) set(x, groundY, z, 4);
        }

        void building() {
            // Floors by kind: skyscraper 8-13, apartment 3-5, hospital 2-3, store 1-2, workshop
            // and warehouse 2. The ranges hold because build already reduced variant to 0-2.
            int floors = kind == FutureCityPlan.SKYSCRAPER ? 8 + variant * 2 + noise(1, 1, 1, 2)
                    : kind == FutureCityPlan.APARTMENT ? 3 + variant : kind == FutureCityPlan.HOSPITAL
                    ? 2 + variant % 2 : kind == FutureCityPlan.STORE ? 1 + variant % 2 : 2;
            // Each storey is 5 blocks, a slab then four wall rows. With groundY 64 and 3 floors,
            // slabs sit at 63, 68 and 73, and the roof slab at 78.
            int roof = groundY - 1 + floors * 5;
            box(3, groundY - 1, 3, 12, roof + 2, 12, 0);
            int wall = kind == FutureCityPlan.HOSPITAL ? 64 : 1;
            for (int level = 0; level <= floors; level++) {
                int slab = groundY - 1 + level * 5;
                for (int x = 3; x <= 12; x++) for (int z = 3; z <= 12; z++) {
                    // Above half height, the corner beyond the diagonal x + z >= 19 or 20 (chosen
                    // by noise) loses its slab, except on protectedFloor cells. Level 0 is always
                    // whole.
                    boolean fractured = level > floors / 2 && x >= 9 && z >= 9 && x + z >= 19 + noise(level, 0, 0, 2);
                    if (level == 0 || !fractured || protectedFloor(x, z)) set(x, slab, z, 1);
                }
                // The top level gets only its roof slab, with no walls or furniture.
                if (level == floors) break;
                for (int dy = 1; dy <= 4; dy++) for (int x = 3; x <= 12; x++) for (int z = 3; z <= 12; z++) {
                    if (!(x == 3 || x == 12 || z == 3 || z == 12)) continue;
                    boolean pillar = (x == 3 || x == 12) && (z == 3 || z == 12);
                    boolean corner = level > floors / 2 && x >= 9 && z >= 9;
                    // Windows take wall rows 2 and 3 wherever the coordinate along the wall is not
                    // a multiple of 3, corner pillars excluded.
                    boolean window = !pillar && (dy == 2 || dy == 3) && (x == 3 || x == 12 ? z : x) % 3 != 0;
                    int block = wall;
                    // In the broken upper corner the wall is air, apart from block 2 on the bottom
                    // row at chance 1 in 3.
                    if (corner) block = dy == 1 && noise(x, level, z, 3) == 0 ? 2 : 0;
                    else if (window) {
                        int d = noise(x, slab + dy, z, 7);
                        // Window cells come out 3 in 7 open, 1 in 7 block 2 and 3 in 7 block 22.
                        // Plain wall on upper levels is knocked out at chance 1 in 17.
                        block = d < 3 ? 0 : d == 3 ? 2 : 22;
                    } else if (!pillar && level > 0 && noise(x, slab + dy, z, 17) == 0) block = 0;
                    set(x, slab + dy, z, block);
                }
                decorateFloor(level, slab + 1);
            }
            for (int x: new int[] {3, 6, 12}) { set(x, roof, 3, 1); set(x, roof + 1, 3, 2); }
            if (kind == FutureCityPlan.SKYSCRAPER) { set(3, roof + 2, 3, 2); set(12, roof + 2, 3, 2); }
            // Builds a full-height shaft at x = 4: block 1 at z = 3 behind block 5 at z = 4, open
            // at the top. The two cells at x = 5 stay air except on slab rows, where (y - groundY
            // + 1) is a multiple of 5, such as y = groundY + 4.
            for (int y = groundY; y <= roof + 1; y++) {
                set(4, y, 3, 1); set(4, y, 4, y == roof + 1 ? 0 : 5);
                if ((y - groundY + 1) % 5 != 0) { set(5, y, 4, 0); set(5, y, 5, 0); }
            }
            for (int level = 0; level < floors; level++) {
                int y = groundY + level * 5;
                // Each storey gets a three-high passage from the shaft and a corridor at x = 7-8
                // running from z = 4 to 11. Block 5 is set again at x = 4 because the box just
                // cleared it.
                box(4, y, 4, 8, y + 2, 5, 0);
                for (int h = 0; h < 3; h++) set(4, y + h, 4, 5);
                box(7, y, 4, 8, y + 2, 11, 0);
            }
            // Opens a three-high doorway through the front wall at x = 7-8, with a block 1 floor
            // from z = 2 to 4.
            box(7, groundY, 2, 8, groundY + 2, 4, 0);
            for (int x = 7; x <= 8; x++) for (int z = 2; z <= 4; z++) set(x, groundY - 1, z, 1);
            if (kind == FutureCityPlan.STORE || kind == FutureCityPlan.WORKSHOP || kind == FutureCityPlan.HOSPITAL) {
                int colour = kind == FutureCityPlan.HOSPITAL ? 0 : kind == FutureCityPlan.WORKSHOP ? 4
                        : variant == 0 ? 5 : (variant == 1 ? 11 : 14);
                // This strip is the top row of the ground-floor front wall. x = 9 is skipped
                // unless variant is 0, and hospitals then put meta 14 at x = 8.
                for (int x = 5; x <= 10; x++) if (x != 9 || variant == 0)
                    set(x, groundY + 3, 3, 17, colour);
                if (kind == FutureCityPlan.HOSPITAL) set(8, groundY + 3, 3, 17, 14);
            }
            // Chest role by kind: store variants 0 and 2 give 2 and variant 1 gives 0, hospital 1,
            // workshop and skyscraper 4, all others 0.
            int role = kind == FutureCityPlan.STORE ? (variant == 0 ? 2 : variant == 1 ? 0 : 2)
                    : kind == FutureCityPlan.HOSPITAL ? 1 : kind == FutureCityPlan.WORKSHOP ? 4
                    : kind == FutureCityPlan.SKYSCRAPER ? 4 : 0;
            chest(10, groundY, 10, role);
            // Each cell along x = 11 gets, at chance 1 in 3, block 3 on even z or block 4 on odd
            // z.
            for (int z = 6; z <= 10; z++) if (noise(11, 0, z, 3) == 0) set(11, groundY, z,
                    (z % 2) == 0 ? 3 : 4);
            // Must run after all drawing so that furniture over knocked-out slabs is removed.
            removeUnsupportedFurniture(roof);
        }

        /**
         * Looks cells up by rotated key because the map stores rotated positions. Furniture
         * standing on nothing, air, block 5 or block 2 is cleared. Scanning upward lets removals
         * cascade: once the bottom of a stacked pair of block 29 becomes air, the top goes too.
         */
        void removeUnsupportedFurniture(int roof) {
            for (int y = groundY; y <= roof; y++) for (int x = 3; x <= 12; x++)
                for (int z = 3; z <= 12; z++) {
                    int[] c = FutureStructurePlan.rotate(x, z, rotation);
                    FutureStructurePlan.Cell cell = cells.get((y << 8) | (c[1] << 4) | c[0]);
                    if (cell == null || !isFurniture(cell.block)) continue;
                    FutureStructurePlan.Cell below = cells.get(((y - 1) << 8) | (c[1] << 4) | c[0]);
                    if (below == null || below.block == 0 || below.block == 5 || below.block == 2)
                        set(x, y, z, 0);
                }
        }

        boolean isFurniture(int block) {
            return (block >= 27 && block <= 32) || block == 10 || block == 8 || block == 9
                    || block == 23 || block == 3 || block == 11 || block == 73 || block == 71 || block == 67;
        }

        /**
         * Lists the cells whose slab survives fracturing: corridor columns 7-8, front rows z <= 5,
         * the x = 3 and z = 3 walls, and x = 12 below z = 9.
         */
        boolean protectedFloor(int x, int z) {
            return (x >= 7 && x <= 8) || z <= 5 || x == 3 || z == 3 || (x == 12 && z < 9);
        }

        /**
         * Runs once per storey, with y one above that storey's slab. A kind without a branch here
         * gets no furniture.
         */
        void decorateFloor(int level, int y) {
            if (kind == FutureCityPlan.SKYSCRAPER) {
                set(6, y, 7, 27); set(6, y, 8, 28, 1); set(9, y, 7, 30);
                set(10, y, 7, 27);
                // Every third level from level 0 gets two cells of block 32, and the others get
                // block 3.
                if (level % 3 == 0) { set(10, y, 11, 32); set(11, y, 11, 32); }
                else set(10, y, 11, 3);
            } else if (kind == FutureCityPlan.APARTMENT) {
                bed(5, y, 7); bed(10, y, 7); set(5, y, 10, 30); set(6, y, 10, 27);
                set(9, y, 10, 28, 1); if ((level & 1) == 0) set(11, y, 5, 32);
            } else if (kind == FutureCityPlan.STORE) {
                for (int z: new int[] {6, 8, 10}) { set(5, y, z, 29); set(5, y + 1, z, 29); set(10, y, z, 29); }
                set(9, y, 5, 30); set(10, y, 5, 27); set(11, y, 5, 23);
                if (variant == 2) { set(6, y, 11, 27); set(9, y, 11, 28, 3); }
            } else if (kind == FutureCityPlan.WORKSHOP) {
                set(5, y, 10, 8); set(6, y, 10, 9); set(5, y, 7, 23);
                for (int z = 6; z <= 9; z++) { set(11, y, z, 71); if (z % 2 == 0) set(11, y + 1, z, 67); }
                set(9, y, 6, 3); set(10, y, 6, 3);
            } else if (kind == FutureCityPlan.HOSPITAL) {
                bed(5, y, 7); bed(10, y, 7); set(5, y, 10, 30); set(6, y, 10, 23);
                set(9, y, 5, 27); set(10, y, 5, 30); set(11, y, 5, 64);
                set(5, y + 2, 12, 17, 0); set(6, y + 2, 12, 17, 14);
            } else if (kind == FutureCityPlan.WAREHOUSE) {
                // Warehouses place block 73 at four spots, two high at chance 2 in 3.
                for (int z: new int[] {6, 9}) for (int x: new int[] {5, 10}) {
                    set(x, y, z, 73); if (noise(x, level, z, 3) != 0) set(x, y + 1, z, 73);
                }
                set(11, y, 5, 8); set(9, y, 11, 30);
            }
        }

        /**
         * Places a two-cell bed along z. The second half's meta 8 survives the rotation in set.
         */
        void bed(int x, int y, int z) { set(x, y, z, 10, 0); set(x, y, z + 1, 10, 8); }
    }
}
