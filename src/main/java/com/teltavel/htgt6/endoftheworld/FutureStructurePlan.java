/*
 * Plans one structure inside a 16×16 chunk column as a list of abstract block cells plus resident,
 * chest, loot and event positions, without touching any world. build validates the input, and the
 * private constructor derives a floor height from the surface, runs one generator for the kind,
 * then freezes the results into public lists. Generators work in local coordinates; set and the
 * helpers turn them by the plan's quarter rotation into chunk coordinates and turn facing metadata
 * to match. Cells are keyed by position, so a later set at the same cell replaces an earlier one,
 * and the generators rely on that order to carve doors, shafts and stairs.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Plans a structure inside a single 16×16 chunk column as abstract block
 * cells, turned by quarter rotations.
 */
public final class FutureStructurePlan {
    /**
     * VERSION is both the default and the upper clamp for a requested version. The bunker layout
     * is derived from five storeys of five blocks each, giving a shell from floor to floor + 25
     * with a slab wherever y is a multiple of 5.
     */
    public static final int VERSION = 3, BUNKER_STOREYS = 5, BUNKER_STOREY_HEIGHT = 5;
    /**
     * Role codes are stored in LootPoint.role so that each chest in a bunker can be told apart.
     */
    public static final int SUPPLIES = 0, MEDICAL = 1, FOOD = 2, AGRICULTURE = 3, TECHNICAL = 4;
    /**
     * build rejects any kind outside RUIN..CENTER, so these values must stay contiguous.
     */
    public static final int RUIN = 0, BUNKER = 1, VILLAGE = 2, CAMP = 3, ROAD = 4, CENTER = 5;

    /**
     * set rotates the meta of every id from TABLE to BOOKCASE as a range, so renumbering those ids
     * changes which blocks turn. center uses the literals 1 and 16, which match CONCRETE and LOG.
     */
    public static final int AIR = 0, CONCRETE = 1, BARS = 2, SCRAP = 3, COBBLE = 4, LADDER = 5,
            HATCH = 6, LIGHT = 7, CRAFT = 8, FURNACE = 9, BED = 10, CHEST = 11, COMPOSTER = 12,
            BLAST_FURNACE = 13, STAIRS = 14, PLANKS = 15, LOG = 16, WOOL = 17, FENCE = 18,
            WATER = 19, FARMLAND = 20, WHEAT = 21, GLASS = 22, CAULDRON = 23, IRON = 24,
            REDSTONE_BLOCK = 25, REDSTONE_LAMP = 26, TABLE = 27, SEAT = 28, SHELF = 29, CABINET = 30,
            BOOKCASE = 31, FILLED_BOOKCASE = 32, OPERATOR_TERMINAL = 33, SUPPLY_TERMINAL = 34,
            SERVER_RACK = 35, TACTICAL_TABLE = 36, CARROTS = 37, POTATOES = 38, FLOWER_POT = 39,
            LAB_MICROSCOPE = 40, LAB_CENTRIFUGE = 41, LAB_ANALYZER = 42, LAB_SAMPLE_RACK = 43;

    /**
     * Holds chunk coordinates after rotation (x and z in 0..15, y in 1..254) and meta that has
     * already been turned for the rotation.
     */
    public static final class Cell {
        public final int x, y, z, block, meta;
        Cell(int x, int y, int z, int block, int meta) {
            this.x = x; this.y = y; this.z = z; this.block = block; this.meta = meta;
        }
    }
    public static final class LootPoint {
        public final int x, y, z, role;
        LootPoint(int x, int y, int z, int role) { this.x = x; this.y = y; this.z = z; this.role = role; }
    }
    /**
     * Maps a local column to chunk coordinates by r quarter turns, and only the low two bits of r
     * count. For example, with r = 1, (3, 0) maps to (15, 3) and the centre (8, 8) maps to (7, 8).
     */
    public static int[] rotate(int x, int z, int r) {
        switch (r & 3) {
            case 1: return new int[] {15 - z, x};
            case 2: return new int[] {15 - x, 15 - z};
            case 3: return new int[] {z, 15 - x};
            default: return new int[] {x, z};
        }
    }

    public static FutureStructurePlan build(int kind, int variant, int rotation, int[] surface, long seed) {
        return build(kind, variant, rotation, surface, seed, VERSION);
    }
    public static FutureStructurePlan build(int kind, int variant, int rotation,
                                            int[] surface, long seed, int version) {
        // The surface is read as surface[x + z * 16] in chunk coordinates, so the array must hold
        // exactly 256 heights.
        if (surface == null || surface.length != 256) throw new IllegalArgumentException("16x16 surface required");
        if (kind < RUIN || kind > CENTER) throw new IllegalArgumentException("Unknown structure kind");
        return new FutureStructurePlan(kind, variant, rotation, surface, seed, version);
    }

    /**
     * Holds one cell per position in first-placement order, with the block from the last set at
     * that position.
     */
    public final List<Cell> cells;
    public final List<int[]> residents;
    /**
     * chest is the first loot point placed, and it stays null for ROAD and CENTER, which never
     * place loot. eventCenter is set only by center when the variant is not 2.
     */
    public final int[] chest, eventCenter;
    public final List<LootPoint> lootPoints;
    public final int kind, variant, rotation, floor, version;

    private final LinkedHashMap<String, Cell> blocks = new LinkedHashMap<>();
    private final int[] surface;
    private final Random random;
    private int[] loot;
    private int[] event;
    private final List<int[]> people = new ArrayList<>();
    private final List<LootPoint> stores = new ArrayList<>();

    private FutureStructurePlan(int kind, int variant, int rotation, int[] rows, long seed, int version) {
        // The requested version is clamped into 1..VERSION, so 0 becomes 1 and 9 becomes 3.
        this.version = Math.max(1, Math.min(VERSION, version));
        this.kind = kind;
        // For ROAD, the variant keeps its low four bits, one for each road arm. For other kinds,
        // floorMod keeps negative variants in range, so CENTER with -1 gives 3 and RUIN with -1
        // gives 2.
        this.variant = kind == ROAD ? variant & 15 : Math.floorMod(variant, kind == CENTER ? 4 : 3);
        this.rotation = rotation & 3;
        this.surface = rows.clone();
        this.random = new Random(seed);
        // For kinds other than ROAD and CENTER, the lowest and highest ground are measured over
        // local 2..13, the footprint those structures occupy.
        int min = 255, max = 0, inset = kind == ROAD || kind == CENTER ? 0 : 2;
        for (int x = inset; x <= 15 - inset; x++) for (int z = inset; z <= 15 - inset; z++) {
            min = Math.min(min, ground(x, z)); max = Math.max(max, ground(x, z));
        }
        // A bunker roof ends two blocks below the lowest ground: version 1 gives min - 7 + 5 and
        // later versions give min - 27 + 25. For ROAD and CENTER with min 62 and max 67, the floor
        // is 67 * 0 + 129 / 2 - 1 = 63, or 64 for the bridge variant. The other kinds sit one
        // block below the ground at the entrance cell (7, 1).
        floor = kind == BUNKER ? min - (this.version == 1 ? 7 : 27)
            : kind == ROAD || kind == CENTER ? (min + max) / 2 - 1 + (kind == CENTER && this.variant == 3 ? 1 : 0)
            : ground(7, 1) - 1;
        if (kind == BUNKER) {
            if (this.version == 1) legacyBunker(); else bunker();
        } else if (kind == RUIN) ruin();
        else if (kind == VILLAGE) village();
        else if (kind == CAMP) camp();
        else if (kind == ROAD) road(); else center();
        // The cells are copied out of the map, so the public list does not follow later puts.
        cells = Collections.unmodifiableList(new ArrayList<>(blocks.values()));
        residents = Collections.unmodifiableList(people); chest = loot; eventCenter = event;
        lootPoints = Collections.unmodifiableList(stores);
    }

    /**
     * Reads the surface height under a local column by rotating it the same way set rotates
     * blocks.
     */
    private int ground(int x, int z) { int[] p = rotate(x, z, rotation); return surface[p[0] + p[1] * 16]; }
    private void set(int x, int y, int z, int block) { set(x, y, z, block, 0); }

    /**
     * Rotates the position and the facing, then stores the cell and replaces any earlier block at
     * that spot. It throws IllegalArgumentException when a cell leaves the chunk or the height
     * range 1..254, for example when the terrain is too low for a bunker's deep floor.
     */
    private void set(int x, int y, int z, int block, int meta) {
        int[] p = rotate(x, z, rotation);
        // Only ROAD and CENTER may use the outermost chunk columns 0 and 15, because they join
        // their neighbours at the edges.
        int edge = (kind == ROAD || kind == CENTER) ? 0 : 1;
        if (p[0] < edge || p[0] > 15 - edge || p[1] < edge
            || p[1] > 15 - edge || y < 1 || y > 254)
            throw new IllegalArgumentException("Structure escaped chunk/build height");
        // Chests, furnaces, beds, and stairs carry facing metadata.  Keep the
        // semantic meaning exact while the whole unit turns ninety degrees.
        if (block == LADDER) meta = new int[] {3, 4, 2, 5}[rotation];
        else if (block == HATCH) meta = new int[] {1, 2, 0, 3}[rotation];
        else if (block == BLAST_FURNACE) meta = rotation;
        else if (block == FURNACE || block == CHEST)
            meta = new int[] {2, 5, 3, 4}[rotation];
        else if (block == BED) meta = (meta & 8) | (((meta & 3) + rotation) & 3);
        else if (block >= TABLE && block <= BOOKCASE) meta = ((meta & 3) + rotation) & 3;
        else if (block == STAIRS) {
            // Bit 0 of the caller's meta picks one of two stair directions, and the rotation then
            // picks the value. For example, meta 1 at rotation 2 gives 0.
            int[][] facing = {{0, 2, 1, 3}, {1, 3, 0, 2}};
            meta = facing[meta & 1][rotation];
        }
        // The key is the chunk position, so repeated sets at one position leave a single cell.
        blocks.put(p[0] + "," + y + "," + p[1], new Cell(p[0], y, p[1], block, meta));
    }
    private void foundation(int x, int floorY, int z) {
        // Fills concrete from the floor down to just below the ground where the ground is lower,
        // so nothing floats. For example, with ground 60 and floor 63 it fills 59..63, and with
        // ground above the floor it places only the floor block.
        int bottom = Math.min(floorY, ground(x, z) - 1);
        for (int y = bottom; y <= floorY; y++) set(x, y, z, CONCRETE);
    }
    private void loot(int x, int y, int z) { loot(x, y, z, SUPPLIES); }
    private void loot(int x, int y, int z, int role) {
        set(x, y, z, CHEST); int[] p = rotate(x, z, rotation);
        // Only the first chest placed becomes the public chest, while every chest is added as a
        // loot point.
        if (loot == null) loot = new int[] {p[0], y, p[1]};
        stores.add(new LootPoint(p[0], y, p[1], role));
    }
    private void resident(int x, int y, int z) { int[] p = rotate(x, z, rotation); people.add(new int[] {p[0], y, p[1]}); }

    private void ruin() {
        // Variant 0 is 12 tall, variant 1 is 6 and variant 2 is 8. ruin and village draw from the
        // seeded random in loop order, so changing that order changes every later draw.
        int height = variant == 1 ? 6 : variant == 2 ? 8 : 12;
        for (int x = 3; x <= 12; x++) for (int z = 3; z <= 12; z++) {
            foundation(x, floor, z);
            for (int y = 1; y <= height; y++) {
                boolean edge = x == 3 || x == 12 || z == 3 || z == 12;
                boolean corner = (x == 3 || x == 12) && (z == 3 || z == 12);
                int b = AIR;
                // Every fourth layer below the top is an inner floor, so height 12 gets floors at
                // 4 and 8. Variant 1 gets none.
                if (y < height && variant != 1 && y % 4 == 0) b = CONCRETE;
                else if (y == height) { if (corner || edge || x == 6 || x == 9 || random.nextInt(4) == 0) b = CONCRETE; }
                else if (corner) b = CONCRETE;
                else if (edge && random.nextInt(5) != 0) b = (y % 4) == 2 && (x % 3 == 0 || z % 3 == 0) ? BARS : CONCRETE;
                set(x, floor + y, z, b);
            }
        }
        // Cuts a 4-wide, 3-high entrance from the front edge through the wall at z = 3.
        for (int x = 6; x <= 9; x++) for (int z = 1; z <= 3; z++) {
            foundation(x, floor, z); for (int y = 1; y <= 3; y++) set(x, floor + y, z, AIR);
        }
        // The ladder replaces the inner floors at (4, 4), and the concrete at (4, 3) backs it.
        for (int y = 1; y < height; y++) {
            set(4, floor + y, 3, CONCRETE); set(4, floor + y, 4, LADDER);
        }
        set(4, floor + height, 4, AIR); set(5, floor + height, 4, CONCRETE); set(5, floor + height, 5, CONCRETE);
        // Clears the two cells beside the ladder on each layer except the inner-floor rows.
        for (int y = 1; y < height; y++) if (y % 4 != 0) { set(5, floor + y, 4, AIR); set(5, floor + y, 5, AIR); }
        if (variant == 1) for (int z = 5; z <= 10; z += 2) { set(10, floor + 1, z, SCRAP); set(11, floor + 1, z, COBBLE); }
        else if (variant == 2) { set(11, floor + 1, 10, CRAFT); set(11, floor + 1, 11, FURNACE); }
        else for (int y = 0; y < 3; y++) set(11, floor + y * 4 + 1, 10, SCRAP);
        // Four random scrap or cobble blocks land in x 10..11, z 5..8, and they may replace the
        // contents placed just before.
        for (int i = 0; i < 4; i++) set(10 + random.nextInt(2), floor + 1, 5 + random.nextInt(4), random.nextBoolean() ? SCRAP : COBBLE);
        loot(5, floor + 1, 10);
    }

    private void legacyBunker() {
        // The legacy shell is a 12×12 box six layers high, with concrete on the outer ring, the
        // floor and the roof.
        for (int x = 2; x <= 13; x++) for (int z = 2; z <= 13; z++) for (int y = 0; y <= 5; y++) set(x, floor + y, z, x == 2 || x == 13 || z == 2 || z == 13 || y == 0 || y == 5 ? CONCRETE : AIR);
        // The partition at x = 8 leaves a doorway two high at z 6..7.
        for (int z = 3; z <= 12; z++) for (int y = 1; y <= 4; y++) if (!(z == 6 || z == 7) || y > 2) set(8, floor + y, z, CONCRETE);
        // The shaft runs from inside the bunker up to the ground height at (4, 4), and the hatch
        // sits at that height.
        int hatchY = ground(4, 4);
        for (int y = floor + 1; y <= hatchY; y++) {
            set(4, y, 3, CONCRETE); if (y >= floor + 3) { set(3, y, 4, CONCRETE); set(5, y, 4, CONCRETE); set(4, y, 5, CONCRETE); }
            set(4, y, 4, y == hatchY ? HATCH : LADDER);
        }
        // Clears a pit around the hatch above a foundation, skipping the shaft column.
        for (int x = 3; x <= 6; x++) for (int z = 3; z <= 5; z++) if (x != 4 || z != 4) { foundation(x, hatchY - 1, z); for (int y = hatchY; y <= hatchY + 2; y++) set(x, y, z, AIR); }
        set(4, hatchY, 3, CONCRETE); set(4, hatchY, 4, HATCH);
        int targetY = ground(13, 4) - 1;
        for (int x = 5; x <= 13; x++) {
            // The step height runs linearly from hatchY - 1 at x = 5 to targetY at x = 13. For
            // example, with hatchY 65 and targetY 68, x = 9 gives 64 + 4 * 4 / 8 = 66.
            int stepY = hatchY - 1 + ((targetY - (hatchY - 1)) * (x - 5)) / 8;
            for (int z = 3; z <= 5; z++) { foundation(x, stepY, z); if (targetY != hatchY - 1) set(x, stepY, z, STAIRS, targetY > hatchY - 1 ? 0 : 1); for (int y = 1; y <= 3; y++) set(x, stepY + y, z, AIR); }
        }
        for (int x : new int[] {4, 11}) for (int z : new int[] {7, 11}) set(x, floor + 4, z, LIGHT);
        set(4, floor + 1, 11, CRAFT); set(5, floor + 1, 11, FURNACE); set(4, floor + 1, 8, COMPOSTER); set(11, floor + 1, 4, BLAST_FURNACE);
        // Meta 8 marks the second cell of each bed, and set keeps that bit while turning the low
        // two bits.
        for (int x : new int[] {10, 12}) { set(x, floor + 1, 10, BED); set(x, floor + 1, 11, BED, 8); }
        loot(11, floor + 1, 8); resident(6, floor + 1, 7); resident(10, floor + 1, 7);
    }

    private void bunker() {
        // top is the floor of the fifth storey, and its ceiling slab is at floor + 25.
        int top = floor + 20;
        for (int x = 2; x <= 13; x++) for (int z = 2; z <= 13; z++)
            for (int y = 0; y <= 25; y++)
                set(x, floor + y, z, (x == 2 || x == 13 || z == 2 || z == 13
                    || y % BUNKER_STOREY_HEIGHT == 0) ? CONCRETE : AIR);
        // Five lit storeys with an iron column in one corner.
        for (int s = 0; s < BUNKER_STOREYS; s++) {
            int y = floor + s * BUNKER_STOREY_HEIGHT;
            for (int x : new int[] {4, 10}) for (int z : new int[] {7, 11})
                set(x, y + 4, z, LIGHT);
            // The iron column runs from 1 to 5 above each storey floor, passing through every slab
            // up to the roof.
            for (int by = 1; by <= 5; by++) set(12, y + by, 12, IRON);
            set(11, y + 2, 12, BARS);
        }
        // Top storey: supplies and medical stores.
        loot(11, top + 1, 8, SUPPLIES); loot(4, top + 1, 8, MEDICAL);
        for (int x : new int[] {4, 6}) { set(x, top + 1, 10, BED); set(x, top + 1, 11, BED, 8); }
        set(10, top + 1, 11, CRAFT); set(12, top + 1, 10, CAULDRON, 3);
        // Living storey: beds, workstations and the food store.
        int living = floor + 15;
        for (int x : new int[] {4, 6, 10, 12}) { set(x, living + 1, 10, BED); set(x, living + 1, 11, BED, 8); }
        set(10, living + 1, 4, COMPOSTER); set(11, living + 1, 4, BLAST_FURNACE);
        set(3, living + 1, 8, CRAFT); set(12, living + 1, 8, FURNACE);
        loot(10, living + 1, 8, FOOD); resident(6, living + 1, 7); resident(10, living + 1, 7);
        // Farm storey: farmland around a single water source.
        int farm = floor + 10;
        for (int x = 4; x <= 7; x++) for (int z = 9; z <= 11; z++) {
            // The farm storey replaces its floor slab with farmland, and the water cell gets
            // concrete beneath it.
            if (x == 5 && z == 10) { set(x, farm - 1, z, CONCRETE); set(x, farm, z, WATER); }
            else { set(x, farm, z, FARMLAND, 7); set(x, farm + 1, z, WHEAT, 7); }
        }
        loot(11, farm + 1, 9, AGRICULTURE); set(11, farm + 1, 11, CRAFT);
        // Water storey: a glass-rimmed reservoir and cauldrons.
        int water = floor + 5;
        // The reservoir is 5×5 with a glass rim around a 3×3 pool, one layer above the water
        // storey floor.
        for (int x = 3; x <= 7; x++) for (int z = 8; z <= 12; z++) set(x, water + 1, z, x == 3 || x == 7 || z == 8 || z == 12 ? GLASS : WATER);
        set(10, water + 1, 10, CAULDRON, 3); set(12, water + 1, 10, CAULDRON, 3); loot(11, water + 1, 8, SUPPLIES);
        // Workshop: iron, redstone, furnace, crafting and the technical store.
        set(12, floor + 1, 11, IRON); set(11, floor + 1, 11, REDSTONE_BLOCK); set(10, floor + 1, 11, REDSTONE_LAMP);
        set(12, floor + 2, 11, BARS); set(3, floor + 1, 10, FURNACE); set(3, floor + 1, 11, CRAFT);
        loot(10, floor + 1, 8, TECHNICAL);
        // Interior stair between each pair of storeys.
        for (int s = 0; s < BUNKER_STOREYS - 1; s++) {
            int y = floor + s * BUNKER_STOREY_HEIGHT;
            for (int x = 3; x <= 7; x++) for (int z = 4; z <= 5; z++) {
                // The stair climbs one block per column from x = 3 to x = 7. At x = 7, rise 5 puts
                // the stair in the next storey's slab, which opens the way up.
                int rise = x - 2;
                set(x, y + rise - 1, z, CONCRETE); set(x, y + rise, z, STAIRS, 0);
                for (int by = 1; by <= 3; by++) set(x, y + rise + by, z, AIR);
            }
        }
        // Ladder shaft to a surface hatch, then a stair down to the surrounding ground.
        int hatchY = ground(11, 4);
        // The shaft wall at (11, 3) starts at top + 1, and the side walls start at top + 3, where
        // the shaft leaves the top storey.
        for (int y = top + 1; y <= hatchY; y++) {
            set(11, y, 3, CONCRETE);
            if (y >= top + 3) { set(10, y, 4, CONCRETE); set(12, y, 4, CONCRETE); set(11, y, 5, CONCRETE); }
            set(11, y, 4, y == hatchY ? HATCH : LADDER);
        }
        // Clears a pit around the hatch on a foundation, skipping the shaft column.
        for (int x = 9; x <= 13; x++) for (int z = 3; z <= 6; z++) if (x != 11 || z != 4) {
            foundation(x, hatchY - 1, z);
            for (int y = hatchY; y <= hatchY + 2; y++) set(x, y, z, AIR);
        }
        set(11, hatchY, 3, CONCRETE); set(11, hatchY, 4, HATCH);
        int approachY = ground(3, 6) - 1;
        for (int x = 3; x <= 10; x++) for (int z = 6; z <= 8; z++) {
            // The step height runs from hatchY - 1 at x = 10 to approachY at x = 3. For example,
            // with hatchY 70 and approachY 62, x = 3 gives 69 + (-7 * 7) / 7 = 62.
            int stepY = hatchY - 1 + ((approachY - (hatchY - 1)) * (10 - x)) / 7;
            foundation(x, stepY, z);
            if (approachY != hatchY - 1) set(x, stepY, z, STAIRS, approachY > hatchY - 1 ? 1 : 0);
            for (int y = 1; y <= 3; y++) set(x, stepY + y, z, AIR);
        }
        // The iron column continues from the roof up to the ground at (12, 12), and the bars sit
        // one above it.
        for (int y = top + 6; y <= ground(12, 12); y++) set(12, y, 12, IRON);
        set(12, ground(12, 12) + 1, 12, BARS);
        // The furnishing pass runs last, so its blocks replace anything already placed at the same
        // cells.
        if (version >= VERSION) bunkerDetails();
    }

    private void bunkerDetails() {
        // Each wool value is the meta for one storey, indexed by storey number from the bottom.
        int[] wool = {14, 3, 5, 4, 0};
        for (int s = 0; s < BUNKER_STOREYS; s++) {
            int y = floor + s * BUNKER_STOREY_HEIGHT;
            // Coloured wool stripes mark each storey.
            for (int z = 6; z <= 11; z++) { set(2, y + 2, z, WOOL, wool[s]); set(13, y + 2, z, WOOL, wool[s]); }
            // The stripe on the back wall is one layer higher than the side stripes.
            for (int x = 3; x <= 11; x++) set(x, y + 3, 13, WOOL, wool[s]);
            // Glazed partition at x = 8, open as a doorway at z = 8..9.
            for (int z = 8; z <= 12; z++) for (int by = 1; by <= 4; by++)
                if (z > 9 || by > 3) set(8, y + by, z, by == 2 || by == 3 ? GLASS : CONCRETE);
        }
        set(4, floor + 1, 9, TABLE); set(5, floor + 1, 9, TABLE);
        set(5, floor + 1, 8, SEAT, 2); set(4, floor + 1, 12, CABINET); set(6, floor + 1, 12, SHELF); set(7, floor + 1, 12, SHELF);
        // Each int local in this method names a storey floor the same way bunker does.
        int water = floor + 5; set(10, water + 1, 4, TABLE, 2); set(11, water + 1, 4, TABLE, 2); set(12, water + 1, 3, CABINET, 2); set(12, water + 1, 9, SHELF, 3);
        int farm = floor + 10; set(10, farm + 1, 4, TABLE, 2); set(11, farm + 1, 4, TABLE, 2); set(12, farm + 1, 3, SHELF, 2); set(12, farm + 1, 10, CABINET, 3); set(10, farm + 1, 12, SHELF);
        int living = floor + 15; set(9, living + 1, 4, TABLE); set(9, living + 1, 5, TABLE); set(9, living + 1, 3, SEAT, 2); set(10, living + 1, 5, SEAT, 3); set(3, living + 1, 12, CABINET); set(7, living + 1, 12, BOOKCASE); set(9, living + 1, 12, SHELF);
        int medical = floor + 20; for (int z = 10; z <= 11; z++) for (int y = 1; y <= 2; y++) set(5, medical + y, z, GLASS);
        set(3, medical + 1, 12, TABLE); set(7, medical + 1, 12, CABINET); set(3, medical + 1, 3, SHELF, 2); set(10, medical + 1, 9, SEAT, 2); set(10, medical + 1, 10, TABLE);
    }

    private void village() {
        // The house fills x 3..12 and z 4..12, with the ground raised to the floor and seven
        // layers cleared above it.
        for (int x = 3; x <= 12; x++) for (int z = 4; z <= 12; z++) {
            foundation(x, floor, z); for (int y = 1; y <= 7; y++) set(x, floor + y, z, AIR);
            boolean wall = x == 3 || x == 12 || z == 4 || z == 12; if (wall) for (int y = 1; y <= 3; y++) {
                boolean corner = (x == 3 || x == 12) && (z == 4 || z == 12);
                // The random is drawn only for wall cells that are not corners above y = 1,
                // because the ternary short-circuits.
                int b = corner ? LOG : (y == 1 ? COBBLE : (random.nextInt(5) == 0 ? AIR : PLANKS)); if (!corner && y == 2 && (x == 5 || x == 10 || z == 7 || z == 10)) b = BARS; set(x, floor + y, z, b);
            }
            // The roof height rises toward the middle as a ridge along z: x = 3 or 12 gives 4, and
            // x = 7 or 8 gives 4 + 4 / 2 = 6.
            int roofHeight = 4 + Math.min(x - 3, 12 - x) / 2; if (wall || z == 7 || z == 10 || random.nextInt(4) != 0) set(x, floor + roofHeight, z, PLANKS, variant == 1 ? 1 : 0);
        }
        // The entrance strip clears the wall at z = 4, which makes the doorway.
        for (int x = 6; x <= 9; x++) for (int z = 1; z <= 4; z++) { foundation(x, floor, z); for (int y = 1; y <= 3; y++) set(x, floor + y, z, AIR); }
        if (variant == 0) { set(4, floor + 1, 9, BED); set(4, floor + 1, 10, BED, 8); set(11, floor + 1, 6, CRAFT); }
        else if (variant == 1) for (int z = 6; z <= 10; z += 2) { set(4, floor + 1, z, PLANKS); set(11, floor + 1, z, SCRAP); }
        else { set(4, floor + 1, 10, CRAFT); set(4, floor + 1, 11, FURNACE); set(11, floor + 1, 6, SCRAP); }
        loot(10, floor + 1, 10);
    }

    private void camp() {
        // A fence rings the camp at x = 2, x = 13 and z = 13, and at z = 3 it leaves a gap at x
        // 6..9 for the entrance.
        for (int x = 2; x <= 13; x++) for (int z = 3; z <= 13; z++) { foundation(x, floor, z); for (int y = 1; y <= 5; y++) set(x, floor + y, z, AIR); if (x == 2 || x == 13 || z == 13 || (z == 3 && (x < 6 || x > 9))) set(x, floor + 1, z, FENCE); }
        for (int x = 6; x <= 9; x++) for (int z = 1; z <= 3; z++) { foundation(x, floor, z); for (int y = 1; y <= 3; y++) set(x, floor + y, z, AIR); }
        // The value picks the wool meta of the tent roofs for each variant.
        int tent = variant == 0 ? 14 : (variant == 1 ? 13 : 7);
        // The order matters at the back corners: logs fill y 1..3, then planks replace y 1..2, so
        // (2, 12) and (13, 12) keep a log only on top.
        for (int x = 2; x <= 13; x++) if (x <= 5 || x >= 10) for (int z = 5; z <= 12; z++) { set(x, floor + 4, z, WOOL, tent); if ((x == 2 || x == 13) && (z == 5 || z == 12)) for (int y = 1; y <= 3; y++) set(x, floor + y, z, LOG); if (z == 12) for (int y = 1; y <= 2; y++) set(x, floor + y, z, PLANKS); }
        for (int x : new int[] {3, 12}) { set(x, floor + 1, 9, BED); set(x, floor + 1, 10, BED, 8); }
        set(3, floor + 1, 6, COMPOSTER); set(12, floor + 1, 6, BLAST_FURNACE); set(3, floor + 1, 4, CRAFT); set(12, floor + 1, 4, FURNACE); set(2, floor + 3, 5, LIGHT); set(13, floor + 3, 5, LIGHT);
        loot(10, floor + 1, 11); resident(6, floor + 1, 8); resident(9, floor + 1, 8);
    }

    /**
     * Averages the ground over the four middle cells of one edge: side 0 is z = 0, side 1 is x =
     * 15, side 2 is z = 15 and side 3 is x = 0.
     */
    private int edgeLevel(int side) {
        int sum = 0;
        for (int i = 6; i <= 9; i++)
            sum += side == 0 ? ground(i, 0) : side == 1 ? ground(15, i) : side == 2 ? ground(i, 15) : ground(0, i);
        // Heights 64, 64, 65 and 65 average 64.5, which rounds to 65 and gives 64.
        return Math.round(sum / 4f) - 1;
    }
    /**
     * Interpolates from start at step 0 to floor at step == span. For example, with start 60,
     * floor 64, step 3 and span 6, the result is 62.
     */
    private int ramp(int start, int step, int span) { return start + Math.round((floor - start) * ((float) step / span)); }
    /**
     * Lays one road cell: foundation, then the surface block on top, then four cleared layers
     * above it.
     */
    private void path(int x, int y, int z, int block) { foundation(x, y, z); set(x, y, z, block); for (int h = 1; h <= 4; h++) set(x, y + h, z, AIR); }
    private void road() {
        int[] ends = {edgeLevel(0), edgeLevel(1), edgeLevel(2), edgeLevel(3)};
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int level = floor;
            // The 4×4 centre stays at floor, and each arm is paved only when its variant bit is
            // set. Cells of an absent arm and the chunk corners fall through to continue.
            if (x >= 6 && x <= 9 && z >= 6 && z <= 9) level = floor;
            else if (x >= 6 && x <= 9 && z < 6 && (variant & 1) != 0) level = ramp(ends[0], z, 6);
            else if (z >= 6 && z <= 9 && x > 9 && (variant & 2) != 0) level = ramp(ends[1], 15 - x, 6);
            else if (x >= 6 && x <= 9 && z > 9 && (variant & 4) != 0) level = ramp(ends[2], 15 - z, 6);
            else if (z >= 6 && z <= 9 && x < 6 && (variant & 8) != 0) level = ramp(ends[3], x, 6);
            else if (x < 6 || x > 9 || z < 6 || z > 9) continue;
            path(x, level, z, (x + z) % 7 == 0 ? COBBLE : CONCRETE);
        }
    }

    private void center() {
        // For ROAD and CENTER, set allows chunk columns 0 and 15, so arms reach the chunk edge.
        boolean bridge = variant == 3; int[] ends = {edgeLevel(0), edgeLevel(1), edgeLevel(2), edgeLevel(3)};
        for (int x = 4; x <= 11; x++) for (int z = 4; z <= 11; z++) path(x, floor, z, bridge ? COBBLE : CONCRETE);
        // Arms are four cells long (i 0..3), starting from the edge level and reaching ramp(end,
        // 3, 4) next to the plaza.
        if (!bridge) for (int i = 0; i < 4; i++) for (int a = 6; a <= 9; a++) {
            path(a, ramp(ends[0], i, 4), i, CONCRETE);
            path(15 - i, ramp(ends[1], i, 4), a, CONCRETE);
            path(a, ramp(ends[2], i, 4), 15 - i, CONCRETE);
            path(i, ramp(ends[3], i, 4), a, CONCRETE);
        }
        // The post is BARS on a bridge, CONCRETE for variant 0 and LOG otherwise, with a light on
        // top.
        foundation(4, floor, 4); for (int y = 1; y <= 4; y++) set(4, floor + y, 4, y == 4 ? LIGHT : (bridge ? BARS : (variant == 0 ? 1 : 16)));
        // Variant 2 swaps one plaza cell for a light and adds a crafting block. The other variants
        // record the rotated centre, for example (7, 7) at rotation 2.
        if (variant == 2) { set(5, floor + 1, 10, CRAFT); set(10, floor, 5, LIGHT); }
        else { int[] centre = rotate(8, 8, rotation); event = new int[] {centre[0], floor + 1, centre[1]}; }
    }
}
