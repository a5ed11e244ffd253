/*
 * Computes one chunk's share of a fixed four-deck bunker whose layout spans a 9x9 block of chunks
 * centred on the entrance chunk. build checks the chunk offset and entrance height, clamps the
 * version, and runs a Builder over the whole layout in a fixed order: main corridors, room
 * passages, junctions, rooms, cores, stairs, then the ladder shaft and hatch. Builder.set drops
 * every block outside the current chunk column, so each chunk gets a consistent slice and later
 * writes overwrite earlier ones. The Slice then freezes the surviving cells with loot points,
 * resident and guard slots, and leftover shoulder blocks. Lower version numbers switch to the
 * older block choices and room sets.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A multi-level bunker laid out across the chunks around its entrance.
 * Each chunk is built on its own as a slice of the same deterministic
 * layout.
 */
public final class FutureBunkerComplexPlan {

    /**
     * Default version for the four-argument build, and the upper limit that build clamps any
     * requested version to.
     */
    public static final int VERSION = 7;
    /**
     * Chunk offsets from -4 to 4 on each axis are accepted, giving 9x9 chunks, or block
     * coordinates -64..79 relative to the entrance chunk origin.
     */
    public static final int RADIUS_CHUNKS = 4;
    public static final int LEVELS = 4;
    /**
     * Vertical spacing between deck floors, and also the full height of every shell (floor through
     * floor+7), so stacked decks share no blocks.
     */
    public static final int DECK_HEIGHT = 8;
    /**
     * Floor height of level 0, so the levels sit at y 20, 28, 36 and 44.
     */
    public static final int BOTTOM = 20;
    /**
     * Only the command room uses this: it places its door at this x instead of at its own
     * midpoint.
     */
    public static final int ENTRANCE_X = 8;
    public static final int ENTRANCE_Z = 8;

    /**
     * The casts to long keep Math.abs from overflowing on Integer.MIN_VALUE, which would otherwise
     * stay negative and pass the test.
     */
    public static boolean containsOffset(int offsetChunkX, int offsetChunkZ) {
        return Math.abs((long) offsetChunkX) <= RADIUS_CHUNKS
                && Math.abs((long) offsetChunkZ) <= RADIUS_CHUNKS;
    }

    /**
     * A room on one of the bunker levels. Coordinates are relative to the
     * entrance chunk.
     */
    public static final class Room {
        public final String name;
        public final int level;
        public final int x1;
        public final int z1;
        public final int x2;
        public final int z2;
        public final int role;

        /**
         * x and z are the north-west corner, and w and d are sizes in blocks; the stored x2 and z2
         * are inclusive, so a 32-wide room at x -56 ends at x -25.
         */
        Room(String name, int level, int x, int z,
                int w, int d, int role) {
            this.name = name;
            this.level = level;
            this.x1 = x;
            this.z1 = z;
            this.x2 = x + w - 1;
            this.z2 = z + d - 1;
            this.role = role;
        }

        public int width() {
            return x2 - x1 + 1;
        }

        public int depth() {
            return z2 - z1 + 1;
        }

        /**
         * Example: a level-2 room has its floor at 20 + 2 * 8 = 36.
         */
        public int floor() {
            return BOTTOM + level * DECK_HEIGHT;
        }

        /**
         * Midpoint rounded up, using truncating division: the archive (x -56..-25) gets (-80)/2 =
         * -40.
         */
        public int doorX() {
            return name.equals("command")
                    ? ENTRANCE_X : (x1 + x2 + 1) / 2;
        }

        /**
         * Rooms lying wholly north of z 0 open on their south wall (z2), and all others on their
         * north wall (z1), so every door faces the east-west main corridor at z 5..10. Command: z
         * -64..-17 gives a door at -17.
         */
        public int doorZ() {
            return z2 < 0 ? z2 : z1;
        }
    }

    /**
     * Sixteen rooms across levels 0 to 3, with fields name, level, x, z, width, depth, role. The
     * role is passed on to the room's loot chest and selects the medical layout in ward.
     */
    private static final List<Room> LEGACY_ROOMS =
            Collections.unmodifiableList(Arrays.asList(
            new Room("command",          0, -16, -64, 48, 48, 4),
            new Room("archive",          0, -56,  32, 32, 32, 0),
            new Room("communications",   0,  32,  32, 32, 16, 4),
            new Room("greenhouse",       1, -48, -48, 32, 32, 3),
            new Room("water_treatment",  1,  32, -48, 32, 32, 0),
            new Room("power",            1, -48,  32, 32, 16, 4),
            new Room("workshop",         1,  32,  32, 32, 32, 4),
            new Room("barracks",         2, -48, -48, 32, 32, 0),
            new Room("living",           2,  32, -48, 32, 32, 0),
            new Room("mess",             2, -48,  32, 32, 16, 2),
            new Room("recreation",       2,  32,  32, 32, 16, 0),
            new Room("medical",          3, -48, -48, 16, 32, 1),
            new Room("quarantine",       3, -24, -48, 16, 32, 1),
            new Room("reception",        3,  32, -32, 32, 16, 0),
            new Room("storage",          3, -48,  32, 32, 32, 0),
            new Room("security",         3,  32,  32, 32, 16, 4)));

    public static final List<Room> ROOMS;
    static {
        // Copies the sixteen legacy rooms and appends the level-0 laboratory (x 32..63, z
        // -48..-17), so the two lists differ only in that last entry.
        List<Room> expanded = new ArrayList<Room>(LEGACY_ROOMS);
        expanded.add(new Room("laboratory", 0, 32, -48, 32, 32, 1));
        ROOMS = Collections.unmodifiableList(expanded);
    }

    /**
     * From version 3 on, the room list includes the laboratory.
     */
    public static List<Room> roomsForVersion(int version) {
        // Every Builder loop goes through this, so the laboratory's passage, junction and room
        // exist only from version 3 on.
        return version >= 3 ? ROOMS : LEGACY_ROOMS;
    }

    /** Local 16x16 block data for one materialised chunk. Coordinates
     * are x,z = 0..15 and y = 1..254. */
    public static final class Slice {
        public final List<FutureStructurePlan.Cell> cells;
        public final List<FutureStructurePlan.LootPoint> lootPoints;
        /**
         * Shoulder cells of round passages (versions below 5) that were
         * not overwritten by later blocks.
         */
        public final List<FutureStructurePlan.Cell> corridorObstructions;
        /** Local {x,y,z,role} resident slots. */
        public final List<int[]> residents;
        /** Local {x,y,z,type} guard posts. */
        public final List<int[]> guards;

        /**
         * cells keeps one entry per block position, holding the last block written there, in the
         * order each position was first written. Obstructions are the cells whose keys are still
         * in the shoulder set, listed in that same order.
         */
        Slice(Builder b) {
            this.cells = Collections.unmodifiableList(
                    new ArrayList<FutureStructurePlan.Cell>(b.cells.values()));
            List<FutureStructurePlan.Cell> obstructions =
                    new ArrayList<FutureStructurePlan.Cell>();
            if (!b.shoulders.isEmpty()) {
                for (Map.Entry<Integer, FutureStructurePlan.Cell> e
                        : b.cells.entrySet()) {
                    if (b.shoulders.contains(e.getKey())) {
                        obstructions.add(e.getValue());
                    }
                }
            }
            this.corridorObstructions =
                    Collections.unmodifiableList(obstructions);
            this.lootPoints =
                    Collections.unmodifiableList(b.loot);
            this.residents = Collections.unmodifiableList(b.people);
            this.guards = Collections.unmodifiableList(b.guards);
        }
    }

    private FutureBunkerComplexPlan() {
    }

    public static Slice build(int offsetChunkX, int offsetChunkZ,
            int entranceHeight, long seed) {
        return build(offsetChunkX, offsetChunkZ,
                entranceHeight, seed, VERSION);
    }

    public static Slice build(int offsetChunkX, int offsetChunkZ,
            int entranceHeight, long seed, int version) {
        // The checks come first, so a bad offset or height throws before any Builder work is done.
        if (!containsOffset(offsetChunkX, offsetChunkZ)) {
            throw new IllegalArgumentException("Outside bunker footprint");
        }
        // The height is used as the hatch y, and the ladder shaft runs down from it to the top
        // deck at y 44.
        if (entranceHeight < 53 || entranceHeight > 220) {
            throw new IllegalArgumentException("Unsafe entrance height");
        }
        // The version is clamped into 1..VERSION, so 0 builds the version-1 layout and 9 builds
        // version 7.
        Builder b = new Builder(offsetChunkX, offsetChunkZ, seed,
                Math.max(1, Math.min(VERSION, version)));
        b.build(entranceHeight);
        return new Slice(b);
    }

    private static final class Builder {
        /**
         * Block coordinates of this chunk's north-west corner relative to the entrance chunk, e.g.
         * offset (-1, 2) gives (-16, 32).
         */
        final int baseX, baseZ;
        final int version;
        final long seed;
        /**
         * Keyed by the packed local position from set. A LinkedHashMap keeps a repeated write in
         * its first slot while replacing the block.
         */
        final Map<Integer, FutureStructurePlan.Cell> cells =
                new LinkedHashMap<Integer, FutureStructurePlan.Cell>();
        /**
         * Packed keys of shoulder blocks not yet overwritten. set removes a key whenever anything
         * is written there later.
         */
        final Set<Integer> shoulders = new HashSet<Integer>();
        final List<FutureStructurePlan.LootPoint> loot =
                new ArrayList<FutureStructurePlan.LootPoint>();
        final List<int[]> people = new ArrayList<int[]>();
        final List<int[]> guards = new ArrayList<int[]>();

        Builder(int cx, int cz, long seed, int version) {
            baseX = cx * 16;
            baseZ = cz * 16;
            this.seed = seed;
            this.version = version;
        }

        /**
         * Decides ownership: blocks, chests, residents and guards outside this 16x16 column are
         * dropped.
         */
        boolean local(int x, int z) {
            return x >= baseX && x < baseX + 16
                    && z >= baseZ && z < baseZ + 16;
        }

        void set(int x, int y, int z, int block) {
            set(x, y, z, block, 0);
        }

        /**
         * All geometry is written through here. Out-of-chunk writes return silently, and an
         * in-chunk y outside 1..254 throws.
         */
        void set(int x, int y, int z, int block, int meta) {
            if (!local(x, z)) {
                return;
            }
            if (y < 1 || y > 254) {
                throw new IllegalArgumentException(
                        "Bunker outside build height");
            }
            int lx = x - baseX;
            int lz = z - baseZ;
            // lx and lz take 4 bits each and y goes above them, so every in-range position gets a
            // distinct key, e.g. (3, 21, 5) gives 21*256 + 5*16 + 3 = 5459.
            int key = (y << 8) | (lz << 4) | lx;
            // The removal must happen before the put, so that a shoulder overwritten by a later
            // block stops counting as an obstruction.
            if (!shoulders.isEmpty()) {
                shoulders.remove(key);
            }
            cells.put(key, new FutureStructurePlan.Cell(
                    lx, y, lz, block, meta));
        }

        /**
         * Inclusive bounds. x and z are clipped to this chunk first, which keeps the loops short,
         * while y is left to set to validate. An inverted range fills nothing.
         */
        void box(int x1, int y1, int z1,
                int x2, int y2, int z2, int block) {
            for (int x = Math.max(x1, baseX); x
                    <= Math.min(x2, baseX + 15); x++) {
                for (int z = Math.max(z1, baseZ); z
                        <= Math.min(z2, baseZ + 15); z++) {
                    for (int y = y1; y <= y2; y++) {
                        set(x, y, z, block);
                    }
                }
            }
        }

        /**
         * Hollow 8-high room: the volume is cleared first and then floor, ceiling and four walls
         * are drawn over it. Version 1 uses block 1 throughout, and later versions use 64 for
         * walls and ceiling and 65 for the floor.
         */
        void shell(int x1, int z1, int x2, int z2, int floor) {
            int wall = version == 1 ? 1 : 64;
            int tread = version == 1 ? 1 : 65;
            box(x1, floor, z1, x2, floor + 7, z2, 0);
            box(x1, floor, z1, x2, floor, z2, tread);
            box(x1, floor + 7, z1, x2, floor + 7, z2, wall);
            box(x1, floor + 1, z1, x1, floor + 6, z2, wall);
            box(x2, floor + 1, z1, x2, floor + 6, z2, wall);
            box(x1, floor + 1, z1, x2, floor + 6, z1, wall);
            box(x1, floor + 1, z2, x2, floor + 6, z2, wall);
        }

        /**
         * Version 1 draws a plain shell with block-7 fixtures at floor+6 on an 8-block grid
         * starting two blocks in from the corner.
         */
        void passage(int x1, int z1, int x2, int z2, int floor) {
            if (version >= 2) {
                roundPassage(x1, z1, x2, z2, floor);
            } else {
                shell(x1, z1, x2, z2, floor);
                for (int x = x1 + 2; x <= x2 - 2; x += 8) {
                    for (int z = z1 + 2; z <= z2 - 2; z += 8) {
                        set(x, floor + 6, z, 7);
                    }
                }
            }
        }

        /**
         * Corridor with shoulder blocks in the inner corners (before
         * version 5) and fixtures every eight blocks along its length.
         */
        void roundPassage(int x1, int z1, int x2, int z2, int floor) {
            // The orientation comes from the span: only a z span of exactly 5 (six blocks) runs
            // east-west. The main corridor z 5..10 qualifies, and the north-south main corridor
            // and every room passage, which reach at least from z 5 to 10 and past it, run
            // north-south.
            boolean eastWest = z2 - z1 == 5;
            for (int x = Math.max(x1, baseX); x
                    <= Math.min(x2, baseX + 15); x++) {
                for (int z = Math.max(z1, baseZ); z
                        <= Math.min(z2, baseZ + 15); z++) {
                    // across counts 0..5 over the corridor's width from its unclipped edge, so the
                    // walls (0 and 5) stay in place when the corridor is clipped to a chunk. along
                    // is the absolute coordinate, which keeps fixture spacing aligned across
                    // chunks.
                    int across = eastWest ? z - z1 : x - x1;
                    int along = eastWest ? x : z;
                    boolean cap = eastWest ? x == x1 || x == x2
                            : z == z1 || z == z2;
                    for (int dy = 0; dy <= 7; dy++) {
                        // Before version 5 the four inner corners (across 1 or 4, at dy 1 or 6)
                        // are filled with block 66, rounding the profile.
                        boolean shoulder = version < 5
                                && (across == 1 || across == 4)
                                && (dy == 1 || dy == 6);
                        boolean wall = cap || across == 0
                                || across == 5
                                || dy == 0 || dy == 7 || shoulder;
                        int block = !wall ? 0
                                : dy == 0 ? 65
                                : shoulder ? 66 : 64;
                        // Lamps (69) go in the ceiling centre where along mod 8 is 0 and on the
                        // side walls at dy 3 where it is 4. floorMod keeps negative coordinates on
                        // the same grid, e.g. along -56 counts as 0. End caps get none.
                        if (!cap && ((dy == 7
                                && (across == 2 || across == 3)
                                && Math.floorMod(along, 8) == 0)
                                || (dy == 3
                                && (across == 0 || across == 5)
                                && Math.floorMod(along, 8) == 4))) {
                            block = 69;
                        }
                        set(x, floor + dy, z, block);
                        // The key is recorded after the set call, because set would otherwise
                        // remove it immediately. It uses the same packing as set.
                        if (shoulder && !cap && block == 66
                                && local(x, z)) {
                            shoulders.add((floor + dy) << 8
                                    | ((z - baseZ) << 4)
                                    | (x - baseX));
                        }
                    }
                }
            }
        }

        /**
         * Block 11 with meta 2. The loot point is only recorded in the chunk that owns the block,
         * so each chest is reported exactly once across all slices.
         */
        void chest(int x, int y, int z, int role) {
            set(x, y, z, 11, 2);
            if (local(x, z)) {
                loot.add(new FutureStructurePlan.LootPoint(
                        x - baseX, y, z - baseZ, role));
            }
        }

        /**
         * Resident slots are stored as local {x, y, z, role} and only by the owning chunk,
         * matching the Slice documentation.
         */
        void person(int x, int y, int z, int role) {
            if (local(x, z)) {
                people.add(new int[]{x - baseX, y, z - baseZ, role});
            }
        }

        void guard(int x, int y, int z) {
            guard(x, y, z, 0);
        }

        /**
         * type is passed through unchanged; the four-argument form is used with 0 by the
         * three-argument overload.
         */
        void guard(int x, int y, int z, int type) {
            if (local(x, z)) {
                guards.add(new int[]{x - baseX, y, z - baseZ, type});
            }
        }

        /**
         * The order matters because set keeps the last write: passages first, rooms over their
         * ends, then cores and stairs over the central crossing, and the shaft and hatch last.
         * hatch is the validated entrance height.
         */
        void build(int hatch) {
            for (int level = 0; level < LEVELS; level++) {
                int y = BOTTOM + level * DECK_HEIGHT;
                // Main corridors on every deck: east-west at z 5..10 and north-south at x 5..10,
                // both running from -56 to 71.
                passage(-56, 5, 71, 10, y);
                passage(5, -56, 10, 71, y);
                // Open the crossing where the two main corridors meet.
                box(6, y + 1, 6, 9, y + 6, 9, 0);
            }
            // Each room gets a six-wide passage centred on its door x, running from the door to
            // the far side of the main corridor. Example: command (door 8, -17) gets x 5..10, z
            // -17..10.
            for (Room r : roomsForVersion(version)) {
                int x = r.doorX();
                passage(x - 3, Math.min(r.doorZ(), 5),
                        x + 2, Math.max(r.doorZ(), 10), r.floor());
            }
            // Passage end caps inside the main corridor would seal it, so the overlap is cleared
            // up to floor+4. A wide box covers z 6..9 and a narrower one reaches z 5 and 10, which
            // leaves the main corridor's side walls standing at both corners.
            for (Room r : roomsForVersion(version)) {
                int x = r.doorX();
                // Clear the junction between each room passage and the
                // main corridor.
                box(x - 2, r.floor() + 1, 5,
                        x + 1, r.floor() + 4, 10, 0);
                box(x - 3, r.floor() + 1, 6,
                        x + 2, r.floor() + 4, 9, 0);
            }
            // Rooms come after passages so their shells close over the passage caps. room then
            // reopens the doorway.
            for (Room r : roomsForVersion(version)) {
                room(r);
            }
            // The chamber lies on level 0 (floor 20) at x 30..33, z -34..-30. Its cap of 66 goes
            // through plain set, so it is never listed as a corridor obstruction.
            if (version >= 3) {
                // Small chamber with a cap of shoulder blocks.
                box(30, 21, -34, 33, 24, -30, 0);
                // Block 66 across the whole top of the chamber at y 25.
                box(30, 25, -34, 33, 25, -30, 66);
            }
            // Central core on every level.
            for (int level = 0; level < LEVELS; level++) {
                // Drawn after the rooms and corridors, so the 16x16 core replaces whatever those
                // left at the shared crossing.
                core(level);
            }
            // Stairs from each level up to the next one.
            for (int level = 0; level < LEVELS - 1; level++) {
                int y = BOTTOM + level * DECK_HEIGHT;
                // Eight steps climb one full deck inside the core at x 3..10, z 3..4. Level 0:
                // step 1 puts the support at (3, 20) and the tread at y 21, and step 8 puts its
                // tread at (10, 28), the next floor. Three blocks of headroom are cleared above
                // each tread. The top deck gets no stairs.
                for (int step = 1; step <= DECK_HEIGHT; step++) {
                    for (int z = 3; z <= 4; z++) {
                        int x = step + 2;
                        set(x, y + step - 1, z, 1);
                        set(x, y + step, z, 14, 0);
                        for (int head = 1; head <= 3; head++) {
                            set(x, y + step + head, z, 0);
                        }
                    }
                }
            }

            // Floor of level 3, which is 44.
            int top = BOTTOM + 3 * DECK_HEIGHT;
            // The ladder (block 5, meta 3) sits at (8, y, 8) with block 1 behind it at z 7. From
            // top+7 = 51, the top deck's ceiling, upward, the other three sides are also enclosed.
            // The hatch cell takes block 6 with meta 1.
            for (int y = top + 1; y <= hatch; y++) {
                // Ladder shaft to the hatch, walled in higher up.
                if (y >= top + 7) {
                    set(7, y, 8, 1);
                    set(9, y, 8, 1);
                    set(8, y, 9, 1);
                }
                set(8, y, 7, 1);
                set(8, y, 8, y == hatch ? 6 : 5,
                        y == hatch ? 1 : 3);
            }

            // Platform and clearance around the surface hatch.
            box(6, hatch - 1, 6, 10, hatch - 1, 10, 1);
            // The platform and clearance boxes overwrite the shaft cells at hatch-1 and hatch, so
            // the three following sets put the backing block, hatch and ladder back.
            box(6, hatch, 6, 10, hatch + 2, 10, 0);
            set(8, hatch, 7, 1);
            set(8, hatch, 8, 6, 1);
            set(8, hatch - 1, 8, 5, 3);
            // One guard of type 1 just above the top deck floor and one of type 2 just above the
            // bottom deck floor, both at x 12, z 11.
            guard(12, top + 1, 11, 1);
            guard(12, 21, 11, 2);
        }

        /**
         * The core is a shell over 0..15 with two 4-wide crossing openings up to floor+4. Lamps go
         * near the corners (block 7 in version 1, else 69), and one block 17 sits at (2, 14) with
         * a meta picked by level from a four-entry array, which must stay as long as LEVELS.
         */
        void core(int level) {
            int y = BOTTOM + level * DECK_HEIGHT;
            shell(0, 0, 15, 15, y);
            // The openings along x 6..9 and z 6..9 line up with the main corridors' interiors, so
            // the core's walls do not block them.
            box(6, y + 1, 0, 9, y + 4, 15, 0);
            box(0, y + 1, 6, 15, y + 4, 9, 0);
            // Ceiling fixtures near the four corners.
            for (int x : new int[]{2, 12}) {
                for (int z : new int[]{2, 12}) {
                    set(x, y + (version == 1 ? 6 : 7), z,
                            version == 1 ? 7 : 69);
                }
            }
            set(2, y + 2, 14, 17, new int[]{11, 5, 4, 0}[level]);
        }

        /**
         * The room shell comes first, then a block-17 strip along the north wall and lamps on a
         * 6-block grid. After that the doorway is cut and the chest placed, followed by furnishing
         * by version and name. The doorway vestibule is cleared once more after furnishing, so
         * that nothing placed stands in the entrance.
         */
        void room(Room r) {
            // From version 3, rooms whose footprint misses this chunk column are skipped entirely.
            // Earlier versions walk every room and rely on the local checks to discard off-chunk
            // output.
            if (version >= 3 && (r.x2 < baseX || r.x1 > baseX + 15
                    || r.z2 < baseZ || r.z1 > baseZ + 15)) {
                return;
            }
            int y = r.floor();
            int cx = (r.x1 + r.x2) / 2;
            int cz = (r.z1 + r.z2) / 2;
            shell(r.x1, r.z1, r.x2, r.z2, y);
            for (int x = r.x1 + 1; x < r.x2; x++) {
                set(x, y + 3, r.z1, 17, new int[]{11, 5, 4, 0}[r.level]);
            }
            for (int x = r.x1 + 4; x < r.x2; x += 6) {
                for (int z = r.z1 + 4; z < r.z2; z += 6) {
                    set(x, y + (version == 1 ? 6 : 7), z,
                            version == 1 ? 7 : 69);
                }
            }
            // The opening is 4 wide (door-2..door+1) and floor+1..floor+4 tall in the door wall,
            // matching the cleared junction height.
            int door = r.doorX();
            box(door - 2, y + 1, r.doorZ(), door + 1, y + 4,
                    r.doorZ(), 0);
            // The chest is always two blocks in from the north-west corner, carrying the room's
            // role as its loot role.
            chest(r.x1 + 2, y + 1, r.z1 + 2, r.role);
            if (version >= 3) {
                final int ax = baseX;
                final int az = baseZ;
                final int builderVersion = version;
                // The interior decoration is given the seed and this chunk's offset. baseX and
                // baseZ are exact multiples of 16, so dividing them back gives cx and cz. Its
                // writes go through Builder.set, so chunk clipping and shoulder tracking still
                // apply.
                FutureBunkerInterior.decorate(r, seed, ax / 16, az / 16,
                        builderVersion,
                        new FutureBunkerDecor.Sink() {
                            @Override
                            public void set(int x, int y, int z,
                                    int block, int metadata) {
                                Builder.this.set(x, y, z, block, metadata);
                            }
                        });
                // Clears four blocks inward from the door wall, going south-to-north for northern
                // rooms and north-to-south for the others.
                if (r.z2 < 0) {
                    box(door - 2, y + 1, r.z2 - 3,
                            door + 1, y + 4, r.z2, 0);
                } else {
                    box(door - 2, y + 1, r.z1, door + 1, y + 4,
                            r.z1 + 3, 0);
                }
                population(r);
                return;
            }
            set(r.x2 - 2, y + 1, r.z1 + 2, 30);
            set(r.x2 - 3, y + 1, r.z1 + 2, 29);
            // Versions 1 and 2 furnish by name. Only version 1 also drops fixed resident or guard
            // slots here, while version 2 gets them from population below.
            if (r.name.equals("greenhouse")) {
                greenhouse(r);
                if (version == 1) {
                    person(door, y + 1, r.z2 - 3, 1);
                }
            } else if (r.name.equals("medical")
                    || r.name.equals("quarantine")) {
                ward(r);
                if (version == 1 && r.name.equals("medical")) {
                    person(door, y + 1, r.z2 - 3, 2);
                }
            } else if (r.name.equals("barracks")
                    || r.name.equals("living")) {
                ward(r);
                if (version == 1) {
                    person(door, y + 1, r.z2 - 3, 0);
                }
            } else if (r.name.equals("water_treatment")) {
                water(r);
            } else if (r.name.equals("power")) {
                power(r);
            } else if (r.name.equals("command")) {
                command(r);
                if (version == 1) {
                    person(8, y + 1, r.z2 - 3, 4);
                }
            } else if (r.name.equals("mess")
                    || r.name.equals("recreation")) {
                tables(r);
            } else if (r.name.equals("workshop")) {
                workshop(r);
                if (version == 1) {
                    person(door, y + 1, r.z1 + 3, 3);
                }
            } else if (r.name.equals("archive")
                    || r.name.equals("storage")) {
                shelves(r);
            } else {
                tables(r);
                if (version == 1 && r.name.equals("security")) {
                    guard(door, y + 1, r.z1 + 3);
                }
            }
            // FutureBunkerDecor.decorate has no seed or chunk argument, so any variation must come
            // from the room alone. Its writes are clipped by set.
            if (version >= 2) {
                FutureBunkerDecor.decorate(r, new FutureBunkerDecor.Sink() {
                    @Override
                    public void set(int x, int y, int z,
                            int block, int metadata) {
                        Builder.this.set(x, y, z, block, metadata);
                    }
                });
            }
            // Runs after decoration so that anything decor placed in the doorway is cleared again.
            if (r.z2 < 0) {
                box(door - 2, y + 1, r.z2 - 3, door + 1, y + 4,
                        r.z2, 0);
            } else {
                box(door - 2, y + 1, r.z1, door + 1, y + 4,
                        r.z1 + 3, 0);
            }
            // Version 1 has already placed its fixed residents above, so population runs only from
            // version 2.
            if (version >= 2) {
                population(r);
            }
        }

        /**
         * Residents stand in a line inward from the door, 5 blocks apart starting 3 in. Only the
         * first carries the room's role and the rest get 0. Rooms not listed, such as storage and
         * security, get no residents.
         */
        void population(Room r) {
            int count = 0;
            int role = 0;
            if (r.name.equals("living")) {
                count = 4;
            } else if (r.name.equals("barracks")
                    || r.name.equals("mess")) {
                count = 3;
            } else if (r.name.equals("recreation")) {
                count = 2;
            } else if (r.name.equals("greenhouse")) {
                count = 2;
                role = 1;
            } else if (r.name.equals("medical")) {
                count = 2;
                role = 2;
            } else if (r.name.equals("workshop")) {
                count = 2;
                role = 3;
            } else if (r.name.equals("command")) {
                count = 2;
                role = 4;
            } else if (r.name.equals("laboratory")) {
                count = 2;
                role = 2;
            } else if (r.name.equals("archive")
                    || r.name.equals("communications")
                    || r.name.equals("water_treatment")
                    || r.name.equals("power")
                    || r.name.equals("quarantine")
                    || r.name.equals("reception")) {
                count = 1;
            }
            // Inward is -z for northern rooms, e.g. living (door z -17) puts its four residents at
            // z -20, -25, -30, -35.
            int direction = r.z2 < 0 ? -1 : 1;
            for (int i = 0; i < count; i++) {
                person(r.doorX(), r.floor() + 1,
                        r.doorZ() + direction * (3 + i * 5),
                        i == 0 ? role : 0);
            }
            // The guard stands beside the first resident slot, one block east, and its type cycles
            // with level: 0, 1, 2, then 0 again on level 3.
            if (!r.name.equals("greenhouse")
                    && !r.name.equals("quarantine")
                    && !r.name.equals("living")
                    && !r.name.equals("mess")) {
                guard(r.doorX() + 1, r.floor() + 1,
                        r.doorZ() + direction * 3, r.level % 3);
            }
        }

        /**
         * Marks a cross-shaped walkway five blocks wide through the room's centre (midpoint
         * rounded up), which furniture placers skip. The greenhouse (x -48..-17) centres on x -32.
         */
        boolean aisle(Room r, int x, int z) {
            int cx = (r.x1 + r.x2 + 1) / 2;
            int cz = (r.z1 + r.z2 + 1) / 2;
            return Math.abs(x - cx) <= 2 || Math.abs(z - cz) <= 2;
        }

        /**
         * Planting beds cover the floor with a 3-block margin. Every sixth column from x1 is a
         * strip of block 19 set into the floor over a block-1 base, and the others get block 20
         * with block 21 above, both meta 7. A grid of ceiling panels (22) skips the same sixth
         * rows and columns.
         */
        void greenhouse(Room r) {
            int y = r.floor();
            for (int x = r.x1 + 3; x <= r.x2 - 3; x++) {
                for (int z = r.z1 + 4; z <= r.z2 - 3; z++) {
                    if (aisle(r, x, z)) {
                        continue;
                    }
                    // Planting replaces the floor block itself (y, not y+1), which is why the cell
                    // below is filled in.
                    if (Math.floorMod(x - r.x1, 6) == 0) {
                        set(x, y - 1, z, 1);
                        set(x, y, z, 19);
                    } else {
                        set(x, y, z, 20, 7);
                        set(x, y + 1, z, 21, 7);
                    }
                }
            }
            set(r.x2 - 2, y + 1, r.z2 - 3, 12);
            set(r.x1 + 2, y + 1, r.z2 - 3, 27);
            // The offsets are at least 3 here, so % cannot see a negative operand and acts like
            // floorMod.
            for (int x = r.x1 + 3; x < r.x2 - 2; x++) {
                for (int z = r.z1 + 3; z < r.z2 - 2; z++) {
                    if ((x - r.x1) % 6 != 0 && (z - r.z1) % 6 != 0) {
                        set(x, y + 7, z, 22);
                    }
                }
            }
        }

        /**
         * Two-block pieces (block 10 with meta 0 at z and meta 8 at z+1) on a 5 by 6 grid, skipped
         * if either half touches the aisle. Rooms with role 1, which includes quarantine, also get
         * block 27 and a two-high block 22 beside each, plus block 23 in the far corner.
         */
        void ward(Room r) {
            int y = r.floor();
            boolean medical = r.role == 1;
            for (int x = r.x1 + 3; x <= r.x2 - 3; x += 5) {
                for (int z = r.z1 + 5; z <= r.z2 - 4; z += 6) {
                    if (aisle(r, x, z) || aisle(r, x, z + 1)) {
                        continue;
                    }
                    set(x, y + 1, z, 10, 0);
                    set(x, y + 1, z + 1, 10, 8);
                    set(x + 1, y + 1, z + 1, medical ? 27 : 30);
                    if (medical) {
                        set(x - 1, y + 1, z, 22);
                        set(x - 1, y + 2, z, 22);
                    }
                }
            }
            set(r.x2 - 2, y + 1, r.z2 - 2, medical ? 23 : 31,
                    medical ? 3 : 0);
        }

        /**
         * Four 7x7 basins, one near each corner at x1+3 or x2-9 and z1+5 or z2-9. Each has a
         * two-high rim of 22, block 19 on the inner floor layer and air above it. Basins ignore
         * the aisle.
         */
        void water(Room r) {
            int y = r.floor();
            for (int x : new int[]{r.x1 + 3, r.x2 - 9}) {
                for (int z : new int[]{r.z1 + 5, r.z2 - 9}) {
                    for (int a = x; a <= x + 6; a++) {
                        for (int b = z; b <= z + 6; b++) {
                            set(a, y + 1, b,
                                    a == x || a == x + 6 || b == z
                                    || b == z + 6 ? 22 : 19);
                            set(a, y + 2, b,
                                    a == x || a == x + 6 || b == z
                                    || b == z + 6 ? 22 : 0);
                        }
                    }
                }
            }
            set(r.x2 - 2, y + 1, r.z2 - 2, 23, 3);
        }

        /**
         * A row of four-block machines along z1+5, 8 blocks apart, leaving out any that start in
         * the aisle.
         */
        void power(Room r) {
            int y = r.floor();
            for (int x = r.x1 + 4; x < r.x2 - 3; x += 8) {
                if (!aisle(r, x, r.z1 + 5)) {
                set(x, y + 1, r.z1 + 5, 24);
                set(x, y + 2, r.z1 + 5, 2);
                set(x + 1, y + 1, r.z1 + 5, 25);
                set(x + 2, y + 1, r.z1 + 5, 26);
                }
            }
            set(r.x2 - 2, y + 1, r.z2 - 2, 9, 2);
        }

        /**
         * Paired 27 blocks with a block 28 in front of the left one (meta 2) and behind the right
         * one (meta 0), on a 7 by 6 grid. The mess also gets two fixed blocks in its south-east
         * corner.
         */
        void tables(Room r) {
            int y = r.floor();
            for (int x = r.x1 + 4; x < r.x2 - 3; x += 7) {
                for (int z = r.z1 + 5; z < r.z2 - 3; z += 6) {
                    if (aisle(r, x, z) || aisle(r, x + 1, z)) {
                        continue;
                    }
                    set(x, y + 1, z, 27);
                    set(x + 1, y + 1, z, 27);
                    set(x, y + 1, z - 1, 28, 2);
                    set(x + 1, y + 1, z + 1, 28, 0);
                }
            }
            if (r.name.equals("mess")) {
                set(r.x2 - 2, y + 1, r.z2 - 2, 9, 2);
                set(r.x2 - 3, y + 1, r.z2 - 2, 23, 3);
            }
        }

        /**
         * Lines of single blocks running along z every 6 columns, broken by the aisle: 31 in the
         * archive and 29 elsewhere.
         */
        void shelves(Room r) {
            int y = r.floor();
            for (int x = r.x1 + 4; x < r.x2 - 3; x += 6) {
                for (int z = r.z1 + 5; z < r.z2 - 3; z++) {
                    if (!aisle(r, x, z)) {
                        set(x, y + 1, z, r.name.equals("archive") ? 31 : 29);
                    }
                }
            }
        }

        /**
         * Starts from the table layout, then lines the west and east walls with block 8 and block
         * 9 (meta 4) every 6 blocks, plus block 13 near the south-east corner.
         */
        void workshop(Room r) {
            tables(r);
            int y = r.floor();
            for (int z = r.z1 + 5; z < r.z2 - 3; z += 6) {
                set(r.x1 + 2, y + 1, z, 8);
                set(r.x2 - 2, y + 1, z, 9, 4);
            }
            set(r.x2 - 2, y + 1, r.z2 - 3, 13);
        }

        /**
         * Tables are placed first so that the 9x9 console area (x1+5..x1+13, z1+8..z1+16)
         * overwrites any that fall inside it. It has block 24 on the lower layer and, above, a rim
         * of 22 around 27.
         */
        void command(Room r) {
            int y = r.floor();
            tables(r);
            for (int x = r.x1 + 5; x <= r.x1 + 13; x++) {
                for (int z = r.z1 + 8; z <= r.z1 + 16; z++) {
                set(x, y + 1, z, 24);
                set(x, y + 2, z, x == r.x1 + 5 || x == r.x1 + 13
                        || z == r.z1 + 8 || z == r.z1 + 16
                        ? 22 : 27);
                }
            }
            // Along the north wall, every 6 blocks: block 31 on the floor layer two blocks in, and
            // block 26 at floor+3 one block in.
            for (int x = r.x1 + 4; x < r.x2 - 3; x += 6) {
                set(x, y + 1, r.z1 + 2, 31);
                set(x, y + 3, r.z1 + 1, 26);
            }
        }
    }
}
