/*
 * Places a woodland mansion layout across the chunks it covers, in overworld dimensions where the
 * world info's func_76089_r() is true. The world is split into 80-chunk regions, each with one
 * candidate start chunk. When a chunk populates, processChunk replays each nearby candidate's
 * layout and records the chunk as pending if the layout touches it; only the start chunk resolves
 * the floor height and validity. No blocks are written while populating: chunks go into a
 * per-world queue, and tick drains one per call once the chunk and its eight neighbours are
 * loaded, writing pieces and foundations and marking the chunk complete. Layout replays are
 * deterministic from the seed and kept in a shared cache that findNearest, replayFingerprint and
 * replayChunks also read.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Exploration;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Data.Exploration.WoodlandMansionData112;
import com.teltavel.htgt6.minecraft1202.Module.Data.Exploration.WoodlandMansionTemplateRuntime112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.WoodlandMansionLayout112;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaSurfaceEstimator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public final class WoodlandMansionGenerator112 implements IWorldGenerator {
    /**
     * Region edge length in chunks. floorDiv maps chunk coordinates to regions rounding down, so
     * chunk 79 is in region 0, chunk 80 in region 1 and chunk -1 in region -1.
     */
    private static final int REGION = 80;
    /**
     * Regions within this distance of a chunk's own region are scanned, a 3 by 3 block of nine
     * candidates, because a layout started in a neighbouring region can reach across the border.
     */
    private static final int REGION_REPLAY_RADIUS = 1;
    /**
     * Upper bound on cached replays; once a put pushes the size past this, the least recently used
     * entry is dropped.
     */
    private static final int REPLAY_CACHE_SIZE = 96;
    /**
     * Access-ordered map (third argument true), so get moves an entry to the young end and
     * removeEldestEntry evicts the least recently read replay; it is only touched inside the
     * synchronized replay method.
     */
    private static final Map<ReplayKey, Replay> REPLAY_CACHE = new LinkedHashMap<ReplayKey, Replay>(
            REPLAY_CACHE_SIZE + 1, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ReplayKey, Replay> eldest) {
            return size() > REPLAY_CACHE_SIZE;
        }
    };

    /**
     * Calls load for each name in TEMPLATE_NAMES ahead of generation; the loaded results are not
     * kept here.
     */
    public static void validateTemplates() {
        for (String name : WoodlandMansionTemplateRuntime112.TEMPLATE_NAMES) {
            WoodlandMansionTemplateRuntime112.load(name);
        }
    }

    @Override
    public void generate(Random vanillaRandom, int chunkX, int chunkZ, World world,
            IChunkProvider chunkGenerator, IChunkProvider chunkProvider) {
        // Returns without work when field_72995_K is set, the world is not the overworld, or the
        // world info's func_76089_r() is false; catchUpLoadedChunk and findNearest repeat these
        // checks.
        if (world.field_72995_K || !HiTech6MultiWorld.isOverworld(world) || !world.func_72912_H().func_76089_r()) {
            return;
        }
        // fromPopulate true: this pass only records pending chunks and resolves starts, leaving
        // all block writes to tick.
        processChunk(world, chunkX, chunkZ, true);
    }

    /**
     * Re-queues a loaded chunk with field_76646_k set that a nearby start still lists as pending,
     * such as one tick dropped while it was unloaded. One enqueue is enough because processChunk
     * later scans all nine regions itself.
     */
    public static void catchUpLoadedChunk(World world, Chunk chunk) {
        if (world == null || chunk == null || world.field_72995_K || !chunk.field_76646_k
                || !HiTech6MultiWorld.isOverworld(world) || !world.func_72912_H().func_76089_r()) {
            return;
        }
        WoodlandMansionData112 data = WoodlandMansionData112.get(world);
        int baseX = StructurePlacement120.floorDiv(chunk.field_76635_g, REGION);
        int baseZ = StructurePlacement120.floorDiv(chunk.field_76647_h, REGION);
        for (int dx = -REGION_REPLAY_RADIUS; dx <= REGION_REPLAY_RADIUS; dx++) {
            for (int dz = -REGION_REPLAY_RADIUS; dz <= REGION_REPLAY_RADIUS; dz++) {
                int[] candidate = candidate(world.func_72905_C(), baseX + dx, baseZ + dz);
                WoodlandMansionData112.Start start = data.getStart(candidate[0], candidate[1]);
                // isPending is asked about this chunk's own coordinates, not the start's.
                if (start != null && data.isPending(start, chunk.field_76635_g, chunk.field_76647_h)) {
                    enqueue(world, chunk.field_76635_g, chunk.field_76647_h);
                    return;
                }
            }
        }
    }

    /**
     * Per-world queues of chunk keys. LinkedHashSet keeps insertion order and ignores a chunk
     * added twice, and the weak keys let an unloaded World be collected even if unload is never
     * called.
     */
    private static final Map<World, LinkedHashSet<Long>> QUEUES =
            new WeakHashMap<World, LinkedHashSet<Long>>();

    /**
     * Creates the world's queue on first use; adding a key already queued leaves its position
     * unchanged.
     */
    private static void enqueue(World world, int chunkX, int chunkZ) {
        LinkedHashSet<Long> queue = QUEUES.get(world);
        if (queue == null) {
            queue = new LinkedHashSet<Long>();
            QUEUES.put(world, queue);
        }
        queue.add(Long.valueOf(WoodlandMansionData112.key(chunkX, chunkZ)));
    }

    /**
     * Drops the world's whole queue; chunks still pending in the saved data can be queued again
     * through catchUpLoadedChunk.
     */
    public static void unload(World world) {
        QUEUES.remove(world);
    }

    /**
     * Handles at most one queued chunk per call, the oldest. A chunk that is not loaded is
     * dropped; one whose field_76646_k is unset, or whose eight neighbours are not all loaded,
     * goes back on the queue.
     */
    public static void tick(World world) {
        LinkedHashSet<Long> queue = QUEUES.get(world);
        if (queue == null || queue.isEmpty()) {
            return;
        }
        // The key is removed before the checks below, so re-enqueueing it appends it at the end
        // and other queued chunks get their turn first.
        Iterator<Long> iterator = queue.iterator();
        long target = iterator.next().longValue();
        iterator.remove();
        int chunkX = WoodlandMansionData112.keyX(target);
        int chunkZ = WoodlandMansionData112.keyZ(target);
        Chunk chunk = WorldSafety.getLoadedChunk(world, chunkX, chunkZ);
        // Not requeued here; catchUpLoadedChunk can queue it again once it is loaded with
        // field_76646_k set.
        if (chunk == null) {
            return;
        }
        if (!chunk.field_76646_k) {
            enqueue(world, chunkX, chunkZ);
            return;
        }
        // The full 3 by 3 block of chunks around the target must be loaded before any block is
        // written.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (WorldSafety.getLoadedChunk(world, chunkX + dx, chunkZ + dz) == null) {
                    enqueue(world, chunkX, chunkZ);
                    return;
                }
            }
        }
        // fromPopulate false: only starts that already list this chunk as pending are considered,
        // and blocks are written.
        processChunk(world, chunkX, chunkZ, false);
    }

    /**
     * Runs in two modes. With fromPopulate true it marks the target pending for each nearby layout
     * that touches it, resolves a start when the target is that start chunk, and queues the
     * target; with it false it writes pieces for each resolved valid start pending on the target.
     * Each of the nine regions is handled separately, so one chunk can receive parts of several
     * mansions.
     */
    private static void processChunk(World world, int targetX, int targetZ, boolean fromPopulate) {
        WoodlandMansionData112 data = WoodlandMansionData112.get(world);
        int baseX = StructurePlacement120.floorDiv(targetX, REGION);
        int baseZ = StructurePlacement120.floorDiv(targetZ, REGION);
        for (int dx = -REGION_REPLAY_RADIUS; dx <= REGION_REPLAY_RADIUS; dx++) {
            for (int dz = -REGION_REPLAY_RADIUS; dz <= REGION_REPLAY_RADIUS; dz++) {
                int rx = baseX + dx;
                int rz = baseZ + dz;
                int[] candidate = candidate(world.func_72905_C(), rx, rz);
                // Cheap rejection before a replay is built: a start more than 32 chunks away on
                // either axis is skipped, e.g. candidate chunk 100 against target 133 differ by
                // 33. Long arithmetic keeps the difference from overflowing.
                if (Math.abs((long) candidate[0] - targetX) > 32
                        || Math.abs((long) candidate[1] - targetZ) > 32) {
                    continue;
                }

                WoodlandMansionData112.Start existing = data.getStart(candidate[0], candidate[1]);
                // From tick, only starts that already recorded this chunk as pending matter; a
                // missing start means nothing was scheduled here.
                if (!fromPopulate && (existing == null || !data.isPending(existing, targetX, targetZ))) {
                    continue;
                }
                // A start once resolved as invalid is never reconsidered.
                if (existing != null && existing.resolved && !existing.valid) {
                    continue;
                }
                // A brand new candidate must have a mansion biome at block 7,7 of its start chunk
                // before a replay is built; starts already recorded skip this test.
                if (existing == null && !isMansionBiome(world.func_72959_q().func_76935_a(
                        (candidate[0] << 4) + 7, (candidate[1] << 4) + 7))) {
                    continue;
                }

                // New starts replay with anchor offset 7; recorded starts use their saved offset
                // so the layout matches the one first recorded.
                int anchor = existing == null ? 7 : existing.anchorOffset;
                Replay replay = replay(world.func_72905_C(), rx, rz, candidate[0], candidate[1], anchor);
                if (!replay.intersects(targetX, targetZ)) {
                    continue;
                }
                // addPending must create the start entry, since existing is dereferenced right
                // after this re-read.
                if (fromPopulate) {
                    data.addPending(candidate[0], candidate[1], targetX, targetZ);
                    existing = data.getStart(candidate[0], candidate[1]);
                }
                // An unresolved start reached from a non-start chunk leaves that chunk pending; it
                // is queued later, when the start chunk resolves.
                if (!existing.resolved) {
                    // Only the start chunk itself may resolve the mansion's placement.
                    if (!(candidate[0] == targetX && candidate[1] == targetZ)) {
                        continue;
                    }
                    existing = resolveStart(world, data, candidate[0], candidate[1], replay);
                    if (!existing.valid) {
                        continue;
                    }
                    // Once valid, every chunk recorded as pending so far is queued, including
                    // chunks populated before the start chunk.
                    for (Long pending : data.pending(existing)) {
                        enqueue(world, WoodlandMansionData112.keyX(pending.longValue()),
                                WoodlandMansionData112.keyZ(pending.longValue()));
                    }
                }
                if (!existing.valid) {
                    continue;
                }
                // During populate the target is only queued; when it is the start chunk it was
                // already queued by the loop above and the set ignores the repeat.
                if (fromPopulate) {
                    enqueue(world, targetX, targetZ);
                } else {
                    place(world, data, existing, replay, targetX, targetZ);
                }
            }
        }
    }

    /**
     * Measures the floor under the start chunk using the replay's rotation and hands it to
     * data.resolve with a verdict. Valid needs a mansion biome at block 7,7, a floor passing
     * validSurfaceHeight and the tallest piece ending below func_72940_L; floor 70 with maxY 40
     * gives 110. A floor of -1 from an unloaded non-Futura chunk always fails.
     */
    private static WoodlandMansionData112.Start resolveStart(World world,
            WoodlandMansionData112 data, int chunkX, int chunkZ, Replay replay) {
        int floor = surfaceHeight(world, chunkX, chunkZ, replay.rotation);
        boolean biome = isMansionBiome(world.func_72959_q()
                .func_76935_a((chunkX << 4) + 7, (chunkZ << 4) + 7));
        boolean valid = biome && validSurfaceHeight(floor, FuturaHeight120.isExtended(world))
                && floor + replay.maxY < world.func_72940_L();
        return data.resolve(chunkX, chunkZ, floor, valid);
    }

    /**
     * Returns four block columns, corners of a square whose sides are 5 blocks apart, stepping in
     * the direction set by rotation. For chunk (2,3) the default gives (39,55), (39,60), (44,55),
     * (44,60); CLOCKWISE_180 gives (39,55), (39,50), (34,55), (34,50). Since 7 plus or minus 5
     * stays within 2 to 12, all samples lie in the candidate chunk, which surfaceHeight relies on
     * when reading one chunk.
     */
    public static int[][] surfaceSamples(int candidateX, int candidateZ,
            WoodlandMansionLayout112.Rotation rotation) {
        int stepX = 5;
        int stepZ = 5;
        switch (rotation) {
            case CLOCKWISE_90:
                stepX = -5;
                break;
            case CLOCKWISE_180:
                stepX = -5;
                stepZ = -5;
                break;
            case COUNTERCLOCKWISE_90:
                stepZ = -5;
                break;
            default:
                break;
        }
        int firstX = (candidateX << 4) + 7;
        int firstZ = (candidateZ << 4) + 7;
        return new int[][] {
                {firstX, firstZ},
                {firstX, firstZ + stepZ},
                {firstX + stepX, firstZ},
                {firstX + stepX, firstZ + stepZ}
        };
    }

    /**
     * Returns the lowest of the four sampled surface heights, or -1 when a non-Futura world does
     * not have the candidate chunk loaded. Futura worlds use FuturaSurfaceEstimator120 instead of
     * reading blocks, so no loaded chunk is needed there.
     */
    public static int surfaceHeight(World world, int candidateX, int candidateZ,
            WoodlandMansionLayout112.Rotation rotation) {
        boolean futura = FuturaWorldType120.isFutura(world);
        Chunk lockedChunk = futura ? null
                : WorldSafety.getLoadedChunk(world, candidateX, candidateZ);
        if (!futura && lockedChunk == null) {
            return -1;
        }

        // Tracks the minimum exclusive height, one above the top surface block, across samples;
        // subtracting 1 at the end gives a block y.
        int highestExclusive = Integer.MAX_VALUE;
        for (int[] sample : surfaceSamples(candidateX, candidateZ, rotation)) {
            int exclusive = futura ? FuturaSurfaceEstimator120.estimate(world.func_72905_C(),
                    sample[0], sample[1], FuturaHeight120.generatorHeight(world) - 1) : 0;
            if (!futura) {
                // Scans down from the top; a column with no qualifying block leaves exclusive at
                // 0, so the result becomes -1 and the start fails validation.
                for (int y = world.func_72940_L() - 1; y >= 0; y--) {
                    Block block = lockedChunk.func_150810_a(sample[0] & 15, y, sample[1] & 15);
                    // Counts a block as surface when its material passes func_76230_c or
                    // func_76224_d and is neither field_151584_j nor field_151575_d.
                    if (block != Blocks.field_150350_a && (block.func_149688_o().func_76230_c()
                            || block.func_149688_o().func_76224_d())
                            && block.func_149688_o() != Material.field_151584_j
                            && block.func_149688_o() != Material.field_151575_d) {
                        exclusive = y + 1;
                        break;
                    }
                }
            }
            highestExclusive = Math.min(highestExclusive, exclusive);
        }
        // Example: tops at 70, 68, 71 and 69 give exclusives 71, 69, 72 and 70; the minimum 69
        // yields 68, the lowest sampled top.
        return highestExclusive - 1;
    }

    /**
     * Floor must be at least 60, or at least 124 when futura is true; callers pass
     * FuturaHeight120.isExtended for that flag.
     */
    public static boolean validSurfaceHeight(int floor, boolean futura) {
        return floor >= 60 + (futura ? 64 : 0);
    }

    /**
     * Writes the start's pieces that intersect the target chunk, then the foundations beneath
     * them, and records the chunk complete; a completed chunk makes repeat calls do nothing.
     * Positions use the start's saved anchorOffset and baseY.
     */
    private static void place(World world, WoodlandMansionData112 data,
            WoodlandMansionData112.Start start, Replay replay, int targetX, int targetZ) {
        if (data.isComplete(start, targetX, targetZ)) {
            return;
        }
        // Example: start chunk 2 with anchorOffset 7 gives originX 39.
        int originX = (start.chunkX << 4) + start.anchorOffset;
        int originZ = (start.chunkZ << 4) + start.anchorOffset;
        for (int i = 0; i < replay.pieces.size(); i++) {
            WoodlandMansionLayout112.Piece piece = replay.pieces.get(i);
            WoodlandMansionTemplateRuntime112.Template template = WoodlandMansionTemplateRuntime112.load(piece.name);
            if (!WoodlandMansionTemplateRuntime112.intersectsChunk(template, piece, originX, originZ,
                    targetX, targetZ)) {
                continue;
            }
            // Seeded only from the world seed, start chunk and piece index, so a piece draws the
            // same marker randomness whichever chunk holds it and in whatever order chunks are
            // placed.
            Random markerRandom = new Random(mix(world.func_72905_C(), start.chunkX, start.chunkZ, i));
            WoodlandMansionTemplateRuntime112.placeInChunk(world, template, piece, originX, start.baseY, originZ,
                    targetX, targetZ, markerRandom);
        }
        // Runs after the pieces are written, so blocks they put at floor level are present when
        // fillFoundations tests for air.
        fillFoundations(world, replay.pieces, originX, start.baseY, originZ, targetX, targetZ);
        data.complete(start, targetX, targetZ);
    }

    /**
     * Builds each piece's world-space box and takes the lowest piece bottom across the layout as
     * floorY. For each column of the target chunk where floorY is non-air and inside some box, it
     * stacks field_150347_e downward through air and liquid; floorY 70 over ground at 66 fills 69,
     * 68 and 67.
     */
    public static void fillFoundations(World world, List<WoodlandMansionLayout112.Piece> pieces, int originX,
            int baseY, int originZ, int targetX, int targetZ) {
        List<int[]> boxes = new ArrayList<int[]>();
        int floorY = Integer.MAX_VALUE;
        for (WoodlandMansionLayout112.Piece piece : pieces) {
            WoodlandMansionTemplateRuntime112.Template template = WoodlandMansionTemplateRuntime112.load(piece.name);
            int minX = Integer.MAX_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxZ = Integer.MIN_VALUE;
            // Only the template's four corners at y 0 are transformed; their minimum and maximum
            // give the rotated and mirrored footprint.
            for (int x : new int[] { 0, template.sizeX - 1 }) {
                for (int z : new int[] { 0, template.sizeZ - 1 }) {
                    WoodlandMansionTemplateRuntime112.Point p = WoodlandMansionTemplateRuntime112.transform(x, 0, z,
                            piece.mirror, piece.rotation);
                    minX = Math.min(minX, originX + piece.x + p.x);
                    maxX = Math.max(maxX, originX + piece.x + p.x);
                    minZ = Math.min(minZ, originZ + piece.z + p.z);
                    maxZ = Math.max(maxZ, originZ + piece.z + p.z);
                }
            }
            int minY = baseY + piece.y;
            // Boxes are built for every piece, including those off this chunk, so floorY is the
            // same layout-wide value in every chunk.
            floorY = Math.min(floorY, minY);
            boxes.add(new int[] { minX, minY, minZ, maxX, minY + template.sizeY - 1, maxZ });
        }
        // Skips a layout whose floor is at or below 0 or at or above func_72940_L.
        if (floorY <= 0 || floorY >= world.func_72940_L()) {
            return;
        }
        for (int x = targetX << 4; x < (targetX << 4) + 16; x++) {
            for (int z = targetZ << 4; z < (targetZ << 4) + 16; z++) {
                // Columns left as air at floor level get no foundation.
                if (world.func_147437_c(x, floorY, z)) {
                    continue;
                }
                // A non-air block at floorY outside every piece's box, such as natural terrain, is
                // left alone.
                boolean covered = false;
                for (int[] b : boxes) {
                    if (x >= b[0] && x <= b[3] && floorY >= b[1] && floorY <= b[4]
                            && z >= b[2] && z <= b[5]) {
                        covered = true;
                        break;
                    }
                }
                if (!covered) {
                    continue;
                }
                // Fill air and liquid below the floor down to solid ground.
                int y = floorY - 1;
                // The loop stops above y 0, so y 0 is never written even when air reaches down
                // that far.
                while (y > 0 && (world.func_147437_c(x, y, z)
                        || world.func_147439_a(x, y, z).func_149688_o().func_76224_d())) {
                    world.func_147465_d(x, y, z, Blocks.field_150347_e, 0, 2);
                    y--;
                }
            }
        }
    }

    /**
     * Builds or fetches a region's deterministic layout. Rotation is drawn from the region's
     * random before the layout generator consumes that same random, so reordering the two changes
     * every layout. cx and cz are not in the key because every caller passes the candidate chunk
     * of region rx, rz. Synchronized since the cache is shared and even get reorders it.
     */
    private static synchronized Replay replay(long seed, int rx, int rz, int cx, int cz,
            int anchor) {
        ReplayKey key = new ReplayKey(seed, rx, rz, anchor);
        Replay existing = REPLAY_CACHE.get(key);
        if (existing != null) {
            return existing;
        }
        Replay created;
        Random random = StructurePlacement120.randomAfterCandidate(seed, rx, rz,
                StructurePlacement120.WOODLAND_MANSION);
        WoodlandMansionLayout112.Rotation[] rotations = WoodlandMansionLayout112.Rotation.values();
        // Uniform pick over all Rotation constants.
        WoodlandMansionLayout112.Rotation rotation = rotations[random.nextInt(rotations.length)];
        created = new Replay(cx, cz, anchor, rotation, WoodlandMansionLayout112.generate(random, rotation));
        REPLAY_CACHE.put(key, created);
        return created;
    }

    /**
     * Searches square rings of regions around the block position, ring 0 first, up to
     * radiusRegions, returning a block position or null. A resolved valid start returns its
     * anchored origin; an unresolved candidate is predicted with anchor 7 using the biome and
     * height tests resolveStart applies. Within a ring the first match in dx, dz order wins, so
     * nearness is by ring, not exact distance.
     */
    public static int[] findNearest(World world, int sourceX, int sourceZ, int radiusRegions) {
        if (world == null || world.field_72995_K || !HiTech6MultiWorld.isOverworld(world)
                || !world.func_72912_H().func_76089_r()) {
            return null;
        }
        WoodlandMansionData112 data = WoodlandMansionData112.get(world);
        // Block coordinates are shifted to chunks first; block -1 becomes chunk -1 and region -1.
        int baseX = StructurePlacement120.floorDiv(sourceX >> 4, REGION);
        int baseZ = StructurePlacement120.floorDiv(sourceZ >> 4, REGION);
        for (int radius = 0; radius <= radiusRegions; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Visits only cells on the ring's border: radius 1 gives the 8 regions around
                    // the centre, radius 2 the next 16.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int[] candidate = candidate(world.func_72905_C(), baseX + dx, baseZ + dz);
                    int centerX = (candidate[0] << 4) + 8;
                    int centerZ = (candidate[1] << 4) + 8;
                    WoodlandMansionData112.Start start = data.getStart(candidate[0], candidate[1]);
                    if (start != null && start.resolved) {
                        if (start.valid) {
                            return new int[] { (candidate[0] << 4) + start.anchorOffset,
                                    (candidate[1] << 4) + start.anchorOffset };
                        }
                        continue;
                    }
                    Chunk resident = WorldSafety.getLoadedChunk(world, candidate[0], candidate[1]);
                    // A loaded, populated candidate chunk not recorded as pending for its own
                    // start already went through population, so it is skipped rather than
                    // predicted.
                    if (resident != null && resident.field_76646_k
                            && (start == null || !data.isPending(start, candidate[0], candidate[1]))) {
                        continue;
                    }
                    if (!isMansionBiome(world.func_72959_q().func_76935_a(
                            centerX - 1, centerZ - 1))) {
                        continue;
                    }
                    // On a non-Futura world surfaceHeight returns -1 for an unloaded candidate, so
                    // such candidates fail the check below.
                    Replay replay = replay(world.func_72905_C(), baseX + dx, baseZ + dz,
                            candidate[0], candidate[1], 7);
                    int floor = surfaceHeight(world, candidate[0], candidate[1],
                            replay.rotation);
                    if (validSurfaceHeight(floor, FuturaHeight120.isExtended(world))
                            && floor + replay.maxY < world.func_72940_L()) {
                        // centerX - 1 is block 7 of the chunk, the origin a new start gets with
                        // anchor 7.
                        return new int[] { centerX - 1, centerZ - 1 };
                    }
                }
            }
        }
        return null;
    }

    /**
     * Lists the toString form of each piece of the region's anchor-7 layout in generation order;
     * it needs only the seed, no world.
     */
    public static List<String> replayFingerprint(long seed, int rx, int rz) {
        int[] candidate = candidate(seed, rx, rz);
        Replay replay = replay(seed, rx, rz, candidate[0], candidate[1], 7);
        List<String> result = new ArrayList<String>(replay.pieces.size());
        for (WoodlandMansionLayout112.Piece piece : replay.pieces) {
            result.add(piece.toString());
        }
        return result;
    }

    /**
     * Returns the keys of every chunk some piece of the region's anchor-7 layout intersects,
     * sorted ascending without repeats. Each piece's corner box gives a chunk range, then
     * intersectsChunk tests each chunk in it.
     */
    public static List<Long> replayChunks(long seed, int rx, int rz) {
        int[] candidate = candidate(seed, rx, rz);
        Replay replay = replay(seed, rx, rz, candidate[0], candidate[1], 7);
        Set<Long> result = new TreeSet<Long>();
        for (WoodlandMansionLayout112.Piece piece : replay.pieces) {
            WoodlandMansionTemplateRuntime112.Template template = WoodlandMansionTemplateRuntime112.load(piece.name);
            int minX = Integer.MAX_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxZ = Integer.MIN_VALUE;
            for (int x : new int[] { 0, template.sizeX - 1 }) {
                for (int z : new int[] { 0, template.sizeZ - 1 }) {
                    WoodlandMansionTemplateRuntime112.Point p = WoodlandMansionTemplateRuntime112.transform(x, 0, z,
                            piece.mirror, piece.rotation);
                    int wx = replay.originX + piece.x + p.x;
                    int wz = replay.originZ + piece.z + p.z;
                    minX = Math.min(minX, wx);
                    maxX = Math.max(maxX, wx);
                    minZ = Math.min(minZ, wz);
                    maxZ = Math.max(maxZ, wz);
                }
            }
            // floorDiv keeps negative blocks in the right chunk: block -1 maps to chunk -1, not 0.
            for (int cx = StructurePlacement120.floorDiv(minX, 16); cx <= StructurePlacement120.floorDiv(maxX, 16); cx++) {
                for (int cz = StructurePlacement120.floorDiv(minZ, 16); cz <= StructurePlacement120.floorDiv(maxZ, 16); cz++) {
                    if (WoodlandMansionTemplateRuntime112.intersectsChunk(template, piece, replay.originX,
                            replay.originZ, cx, cz)) {
                        result.add(WoodlandMansionData112.key(cx, cz));
                    }
                }
            }
        }
        return new ArrayList<Long>(result);
    }

    /**
     * Chunk coordinates of the region's one candidate start, as a two-element array x, z.
     */
    private static int[] candidate(long seed, int regionX, int regionZ) {
        return StructurePlacement120.candidate(seed, regionX, regionZ, StructurePlacement120.WOODLAND_MANSION);
    }

    /**
     * Accepts field_150585_R or any biome whose field_76756_M is 157; null is rejected.
     */
    public static boolean isMansionBiome(BiomeGenBase biome) {
        return biome != null && (biome == BiomeGenBase.field_150585_R
                || biome.field_76756_M == 157);
    }

    /**
     * Combines the seed, chunk position and salt by multiplying each by a fixed constant and
     * XORing, then applies alternating shift-XOR and multiply steps; the result depends only on
     * these four inputs.
     */
    private static long mix(long seed, int x, int z, int salt) {
        long value = seed ^ ((long) x * 341873128712L)
                ^ ((long) z * 132897987541L)
                ^ ((long) salt * -7046029254386353131L);
        value ^= value >>> 30;
        value *= -4658895280553007687L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        return value ^ (value >>> 31);
    }

    /**
     * One region's layout anchored at a chunk: its drawn rotation, its pieces, their combined
     * block footprint, and maxY, the top of the tallest piece relative to the base y. Bounds are
     * only assigned in the constructor, so a cached instance is only read afterwards.
     */
    private static final class Replay {
        final int originX;
        final int originZ;
        final WoodlandMansionLayout112.Rotation rotation;
        /**
         * Sentinels replaced by the first piece's corners; with an empty piece list they stay, and
         * intersects returns false for every chunk.
         */
        int minX = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        /**
         * Starts at 0 and is never negative; a piece at y 10 with sizeY 12 raises it to 21.
         */
        int maxY;
        final List<WoodlandMansionLayout112.Piece> pieces;

        /**
         * Origin is the start chunk's first block plus anchor, the same formula place uses, so
         * footprints match written blocks when anchor equals the saved anchorOffset.
         */
        Replay(int cx, int cz, int anchor, WoodlandMansionLayout112.Rotation rotation,
                List<WoodlandMansionLayout112.Piece> pieces) {
            originX = (cx << 4) + anchor;
            originZ = (cz << 4) + anchor;
            this.pieces = pieces;
            this.rotation = rotation;
            for (WoodlandMansionLayout112.Piece piece : pieces) {
                WoodlandMansionTemplateRuntime112.Template t = WoodlandMansionTemplateRuntime112.load(piece.name);
                maxY = Math.max(maxY, piece.y + t.sizeY - 1);
                for (int x : new int[] { 0, t.sizeX - 1 }) {
                    for (int z : new int[] { 0, t.sizeZ - 1 }) {
                        WoodlandMansionTemplateRuntime112.Point p = WoodlandMansionTemplateRuntime112.transform(x, 0,
                                z, piece.mirror, piece.rotation);
                        minX = Math.min(minX, originX + piece.x + p.x);
                        maxX = Math.max(maxX, originX + piece.x + p.x);
                        minZ = Math.min(minZ, originZ + piece.z + p.z);
                        maxZ = Math.max(maxZ, originZ + piece.z + p.z);
                    }
                }
            }
        }

        /**
         * First rejects chunks outside the whole footprint; chunk 2 covers blocks 32 to 47, so a
         * footprint ending at 31 misses. Then each piece is tested, since the combined box also
         * covers gaps between pieces.
         */
        boolean intersects(int cx, int cz) {
            if (maxX < cx << 4 || minX > (cx << 4) + 15
                    || maxZ < cz << 4 || minZ > (cz << 4) + 15) {
                return false;
            }
            for (WoodlandMansionLayout112.Piece piece : pieces) {
                if (WoodlandMansionTemplateRuntime112.intersectsChunk(
                        WoodlandMansionTemplateRuntime112.load(piece.name), piece, originX, originZ, cx, cz)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Cache key of a replay: world seed, region x and z, and anchor offset, all four compared by
     * equals.
     */
    private static final class ReplayKey {
        final long seed;
        final int x;
        final int z;
        final int anchor;

        ReplayKey(long seed, int x, int z, int anchor) {
            this.seed = seed;
            this.x = x;
            this.z = z;
            this.anchor = anchor;
        }

        @Override
        public int hashCode() {
            // Folds the seed's two halves together, then adds region and anchor terms; equal keys
            // share all four inputs, so they hash alike.
            long h = seed ^ (seed >>> 32);
            return ((((int) h * 31) * 31) + x * 31 + z + anchor);
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof ReplayKey)) {
                return false;
            }
            ReplayKey k = (ReplayKey) object;
            return seed == k.seed && x == k.x && z == k.z && anchor == k.anchor;
        }
    }
}
