/*
 * Keeps a per-chunk state grid for a square map around a center chunk, fed by request, chunkReady,
 * record, stage and stageDone, and read through snapshot, completed, percent and frame. The public
 * methods that change or read the grid are synchronized on the class, so a renderer on another
 * thread sees consistent values. A session starts with prepare, where the center follows incoming
 * chunks and no percentage is given, or with begin, where the center is fixed from the attached
 * world. finish stops updates and drops the chunk and world references but keeps the states array.
 */
package com.teltavel.htgt6.common.ui;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import java.util.Arrays;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * State for the Minecraft 1.20.2 style world-entry preparation screen, tracking
 * chunk generation around a fixed center chunk of the overworld.
 */
public final class WorldPreparation120 {

    /** Chunks around the center included in completion, i.e. a 23x23 area. */
    public static final int RADIUS = 11;
    /**
     * Gives 23 columns and 23 * 23 = 529 counted chunks.
     */
    public static final int DIAMETER = RADIUS * 2 + 1;
    public static final int TOTAL = DIAMETER * DIAMETER;

    /** Larger displayed map, centered on the same chunk. */
    public static final int DISPLAY_RADIUS = 23;
    /**
     * Gives 47 columns and 2209 cells, the size of every per-cell array below.
     */
    public static final int DISPLAY_DIAMETER = DISPLAY_RADIUS * 2 + 1;
    public static final int DISPLAY_TOTAL = DISPLAY_DIAMETER * DISPLAY_DIAMETER;

    /**
     * Values 3 to 9 double as the stage argument accepted by stage.
     */
    public static final int EMPTY = 0;
    public static final int TERRAIN = 1;
    public static final int FULL = 2;
    public static final int NOISE = 3;
    public static final int BIOMES = 4;
    public static final int SURFACE = 5;
    public static final int CARVERS = 6;
    public static final int LIGHT = 7;
    public static final int FEATURES = 8;
    public static final int SPAWN = 9;
    public static final int REQUESTED = 10;

    private static final int[] states = new int[DISPLAY_TOTAL];
    private static final Chunk[] chunks = new Chunk[DISPLAY_TOTAL];
    /**
     * True while a cell is inside a stage, so refresh does not overwrite the stage colour.
     */
    private static final boolean[] working = new boolean[DISPLAY_TOTAL];
    private static boolean started;
    private static boolean accepting;
    private static boolean finished;
    private static World world;
    private static int centerX;
    private static int centerZ;
    /**
     * Either 11 or 10; 10 shrinks the counted area to 21 * 21 = 441 chunks.
     */
    private static int countedRadius = RADIUS;

    private WorldPreparation120() {
    }

    public static synchronized void reset() {
        started = false;
        accepting = false;
        finished = false;
        world = null;
        countedRadius = RADIUS;
        clearMap();
    }

    private static void clearMap() {
        Arrays.fill(states, EMPTY);
        Arrays.fill(working, false);
        Arrays.fill(chunks, null);
    }

    /** Starts accepting chunk data without a progress percentage. */
    public static synchronized void prepare() {
        reset();
        accepting = true;
    }

    /** Starts a preparation session centered on the world spawn. */
    public static synchronized void begin() {
        reset();
        started = true;
        accepting = true;
    }

    /** Starts a session and attaches it to the server's first world. */
    public static synchronized void begin(MinecraftServer server) {
        begin();
        if (server != null && server.field_71305_c != null && server.field_71305_c.length > 0
                && server.field_71305_c[0] != null) {
            attach(server.field_71305_c[0], 0, 0);
        }
    }

    /**
     * The first candidate that passes the checks becomes the session world, and later calls from
     * any other world are rejected.
     */
    private static boolean attach(World candidate, int originX, int originZ) {
        if (candidate == null || candidate.field_72995_K || candidate.field_73011_w == null
                || candidate.field_73011_w.field_76574_g != 0) {
            return false;
        }
        if (world == null) {
            world = candidate;
            countedRadius = FuturaWorldType120.isFutura(world) ? RADIUS - 1 : RADIUS;
            // The shift by 4 is a floor division by 16, so -1 maps to -1 and 33 maps to 2.
            centerX = started ? world.func_72861_E().field_71574_a >> 4 : originX;
            centerZ = started ? world.func_72861_E().field_71573_c >> 4 : originZ;
        }
        if (world != candidate) {
            return false;
        }
        // Without a fixed spawn center, recenter when a chunk lies outside the map.
        if (!started && index(originX - centerX, originZ - centerZ) < 0) {
            clearMap();
            centerX = originX;
            centerZ = originZ;
        }
        return true;
    }

    /**
     * Row-major cell index: (-23,-23) gives 0, (0,0) gives 23 + 23 * 47 = 1104, and (23,23) gives
     * 2208.
     */
    private static int index(int dx, int dz) {
        if (dx < -DISPLAY_RADIUS || dx > DISPLAY_RADIUS || dz < -DISPLAY_RADIUS || dz > DISPLAY_RADIUS) {
            return -1;
        }
        return (dx + DISPLAY_RADIUS) + (dz + DISPLAY_RADIUS) * DISPLAY_DIAMETER;
    }

    /**
     * Takes absolute chunk coordinates and only marks EMPTY cells, so a later state is never
     * lowered back to REQUESTED.
     */
    public static synchronized void request(int chunkX, int chunkZ) {
        if (!accepting || world == null) {
            return;
        }
        int index = index(chunkX - centerX, chunkZ - centerZ);
        if (index >= 0 && states[index] == EMPTY) {
            states[index] = REQUESTED;
        }
    }

    /**
     * The chunk's own world and coordinates are used to attach, so the first ready chunk can set
     * the world and center.
     */
    public static synchronized void chunkReady(Chunk chunk) {
        if (!accepting || chunk == null || !attach(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h)) {
            return;
        }

        int index = index(chunk.field_76635_g - centerX, chunk.field_76647_h - centerZ);
        if (index >= 0) {
            chunks[index] = chunk;
        }
        // Rescans every stored chunk, not only this one, so earlier chunks that became populated
        // are updated too.
        refresh();
    }

    /** Re-reads the population status of every tracked chunk not in a stage. */
    private static void refresh() {
        for (int i = 0; i < chunks.length; i++) {
            if (chunks[i] != null && !working[i]) {
                // A true flag shows the chunk as FULL, false as TERRAIN.
                states[i] = chunks[i].field_76646_k ? FULL : TERRAIN;
            }
        }
    }

    /**
     * Stops new observation. Chunk and world references are released so they are
     * not retained by this state.
     */
    public static synchronized void finish() {
        // Runs before the references are cleared so the final states reflect each chunk's last
        // status.
        refresh();
        accepting = false;
        finished = true;
        Arrays.fill(chunks, null);
        world = null;
    }

    /** Records a chunk at the given offset from the center as terrain or full. */
    public static synchronized void record(int x, int z, boolean populated) {
        // Unlike request, x and z here are offsets from the center, not absolute coordinates.
        if (!accepting) {
            return;
        }
        int index = index(x, z);
        if (index >= 0) {
            states[index] = populated ? FULL : TERRAIN;
        }
    }

    /**
     * Copies only the inner 23x23 block of the 47x47 grid; offset (x, z) lands at (x + 11) + (z +
     * 11) * 23.
     */
    public static synchronized int[] snapshot() {
        int[] core = new int[TOTAL];
        for (int z = -RADIUS; z <= RADIUS; z++) {
            for (int x = -RADIUS; x <= RADIUS; x++) {
                core[(x + RADIUS) + (z + RADIUS) * DIAMETER] = states[index(x, z)];
            }
        }
        return core;
    }

    /**
     * Counts only FULL cells within countedRadius, so stage and TERRAIN cells do not count.
     */
    public static synchronized int completed() {
        int count = 0;
        for (int z = -countedRadius; z <= countedRadius; z++) {
            for (int x = -countedRadius; x <= countedRadius; x++) {
                if (states[index(x, z)] == FULL) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Example: 221 FULL of 529 gives 22100 / 529 = 41 after integer division. Returns -1 after
     * prepare, since started stays false.
     */
    public static synchronized int percent() {
        int diameter = countedRadius * 2 + 1;
        return started ? completed() * 100 / (diameter * diameter) : -1;
    }

    /** An immutable copy for rendering. */
    public static final class Frame {
        /**
         * The whole 2209-cell display grid, unlike the 529-cell array from snapshot.
         */
        public final int[] states;
        public final int percent;
        public final boolean finished;
        public final int countedRadius;

        private Frame(int[] states, int percent, boolean finished, int countedRadius) {
            this.states = states;
            this.percent = percent;
            this.finished = finished;
            this.countedRadius = countedRadius;
        }
    }

    /** Returns a consistent copy of the current state. */
    public static synchronized Frame frame() {
        // The clone gives the renderer its own array, and percent is computed under the same lock
        // as the copy.
        return new Frame(states.clone(), percent(), finished, countedRadius);
    }

    /** Marks a chunk as being in one of the generation stages NOISE to SPAWN. */
    public static synchronized void stage(World candidate, int x, int z, int stage) {
        if (!accepting || !attach(candidate, x, z)) {
            return;
        }

        // attach has already run at this point, so a rejected stage value can still set the world
        // or recenter the map before the exception.
        switch (stage) {
            case NOISE:
            case BIOMES:
            case SURFACE:
            case CARVERS:
            case LIGHT:
            case FEATURES:
            case SPAWN:
                break;
            default:
                throw new IllegalArgumentException("Unknown preparation stage");
        }
        int index = index(x - centerX, z - centerZ);
        if (index >= 0) {
            states[index] = stage;
            working[index] = true;
        }
    }

    /**
     * No attach here: only the exact world already attached is accepted, and clearing working lets
     * refresh update the cell again.
     */
    public static synchronized void stageDone(World candidate, int x, int z, boolean completed) {
        if (!accepting || world != candidate) {
            return;
        }
        int index = index(x - centerX, z - centerZ);
        if (index >= 0) {
            working[index] = false;
            states[index] = completed ? FULL : TERRAIN;
        }
    }

    /** RGB colour for each state. */
    public static int color(int state) {
        // TERRAIN and NOISE share one colour, and any unlisted value, EMPTY included, is drawn
        // black.
        switch (state) {
            case TERRAIN:
                return 0xD1D1D1;   // generated, not populated
            case FULL:
                return 0xFFFFFF;   // populated
            case NOISE:
                return 0xD1D1D1;   // noise
            case BIOMES:
                return 0x80B252;   // biomes
            case SURFACE:
                return 0x726809;   // surface
            case CARVERS:
                return 0x303572;   // carvers
            case LIGHT:
                return 0xFFE0A0;   // light
            case FEATURES:
                return 0x21C600;   // features
            case SPAWN:
                return 0xF26060;   // spawn
            case REQUESTED:
                return 0x545454;   // requested
            default:
                return 0x000000;   // EMPTY and unobserved area
        }
    }
}
