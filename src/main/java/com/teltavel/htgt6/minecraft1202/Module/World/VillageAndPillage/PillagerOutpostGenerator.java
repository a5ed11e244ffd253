/*
 * Generates pillager outposts in the overworld as jigsaw plans that are recorded once per start
 * chunk and then placed one chunk at a time. Start chunks come from a spacing grid, filtered by a
 * frequency check, distance from village candidates, biome and surface height. Start records live
 * in PillagerOutpostData120. Whenever a chunk is generated or loaded, replayTarget places the
 * parts of each nearby plan that overlap that chunk and records the slice, so nothing is placed
 * twice. When a plan was only just resolved, the other loaded chunks it covers are replayed too.
 * Plans for version-2 and later starts are built lazily by resolvePlan and may wait for terrain;
 * version-1 starts use the legacy registry and a flat surface.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.VillageAndPillage;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.PillagerOutpostData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaSurfaceEstimator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaVillageTerrain120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlansData120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.PillagerOutpostJigsawRegistry120;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.event.world.ChunkEvent;

public final class PillagerOutpostGenerator implements IWorldGenerator {
    /**
     * Registry used for plans of version-2 and later starts and for layout(seed, ...). Being
     * static, it is shared by every world.
     */
    private static final PillagerOutpostJigsawRegistry120 REGISTRY = new PillagerOutpostJigsawRegistry120();
    /**
     * Built with the argument 0 and used only by layout(start), for version-1 starts.
     */
    private static final PillagerOutpostJigsawRegistry120 LEGACY_REGISTRY =
            new PillagerOutpostJigsawRegistry120(0);
    private static final long LAYOUT_SALT = 0x50494c4c41474552L;

    /**
     * Adds to terrain the resolved plan of each outpost start whose candidate chunk lies within 7
     * chunks of terrain chunk (tx, tz) on both axes, recording new starts along the way. It acts
     * only on the server side of a Futura overworld, and only when
     * world.func_72912_H().func_76089_r() holds.
     */
    public static void addTerrain(net.minecraft.world.World world, int tx, int tz,
                                  FuturaVillageTerrain120 terrain) {
        if (world.field_72995_K || !HiTech6MultiWorld.isOverworld(world)
                || !FuturaWorldType120.isFutura(world) || !world.func_72912_H().func_76089_r()) {
            return;
        }
        PillagerOutpostData120 data = PillagerOutpostData120.get(world);
        // Only the grid cell holding tx/tz and its eight neighbours are scanned. Each cell yields
        // one candidate chunk, and candidates farther away are dropped by the 7-chunk test below.
        int px = StructurePlacement120.floorDiv(tx, StructurePlacement120.PILLAGER_OUTPOST.spacing);
        int pz = StructurePlacement120.floorDiv(tz, StructurePlacement120.PILLAGER_OUTPOST.spacing);
        for (int x = px - 1; x <= px + 1; x++) {
            for (int z = pz - 1; z <= pz + 1; z++) {
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), x, z,
                        StructurePlacement120.PILLAGER_OUTPOST);
                int chunkX = c[0];
                int chunkZ = c[1];
                if (Math.abs(chunkX - tx) > 7 || Math.abs(chunkZ - tz) > 7
                        || !isCandidate(world.func_72905_C(), chunkX, chunkZ)) {
                    continue;
                }
                PillagerOutpostData120.Start start = data.start(chunkX, chunkZ);
                if (start == null) {
                    // Block 7 of the chunk on each axis is the centre, the same point that
                    // generate and every plan origin use.
                    int cx = (chunkX << 4) + 7;
                    int cz = (chunkZ << 4) + 7;
                    if (!supportsVillage(world.func_72959_q().func_76935_a(cx, cz))) {
                        continue;
                    }
                    // Height comes from FuturaSurfaceEstimator120, so no chunk at the start has to
                    // be loaded.
                    int y = FuturaSurfaceEstimator120.estimate(world.func_72905_C(), cx, cz, 383);
                    // Passing true checks against the 384 limit. For example, an estimate of 300
                    // passes here but would fail the 256 limit that generate uses for non-Futura
                    // worlds.
                    if (!validSurfaceHeight(y, true)) {
                        continue;
                    }
                    // touchesOldTerrain chooses which record method creates the start.
                    // addTerrainPlan then ignores the start unless its version is at least 3.
                    start = JigsawPlansData120.touchesOldTerrain(world, chunkX, chunkZ)
                            ? data.recordNewStart(chunkX, chunkZ, y,
                                    layoutSeed(world.func_72905_C(), chunkX, chunkZ))
                            : data.recordTerrainStart(chunkX, chunkZ, y,
                                    layoutSeed(world.func_72905_C(), chunkX, chunkZ));
                }
                // Also runs for starts that were already recorded, so each call adds every nearby
                // plan again, together with tx and tz.
                addTerrainPlan(data, start, world, terrain, tx, tz);
            }
        }
    }

    private static void addTerrainPlan(PillagerOutpostData120 data, PillagerOutpostData120.Start start,
                                       net.minecraft.world.World world, FuturaVillageTerrain120 terrain,
                                       int tx, int tz) {
        // Starts below version 3 and rejected starts never contribute. The rejected test repeats
        // the one in resolvePlan but avoids the call.
        if (start.version < 3 || start.rejected) {
            return;
        }
        // Null when non-Futura terrain is not loaded yet, or when the plan has just been rejected
        // for not fitting the world height.
        JigsawPlacementRuntime120.Result plan = resolvePlan(world, data, start);
        if (plan != null) {
            terrain.add(plan, tx, tz);
        }
    }

    /**
     * Runs per generated chunk. It records a start if this chunk qualifies, then replays outpost
     * pieces into this chunk and, for a start chunk, into the other loaded chunks its plan covers.
     */
    @Override
    public void generate(Random random, int chunkX, int chunkZ,
                         net.minecraft.world.World world, IChunkProvider generator,
                         IChunkProvider provider) {
        if (!HiTech6MultiWorld.isOverworld(world) || world.field_72995_K
                || !world.func_72912_H().func_76089_r()) {
            return;
        }
        PillagerOutpostData120 data = PillagerOutpostData120.get(world);
        PillagerOutpostData120.Start start = data.start(chunkX, chunkZ);
        // A start is recorded at most once per chunk; later calls reuse the record returned by
        // data.start.
        if (start == null && isCandidate(world.func_72905_C(), chunkX, chunkZ)) {
            int centerX = (chunkX << 4) + 7;
            int centerZ = (chunkZ << 4) + 7;
            BiomeGenBase biome = world.func_72807_a(centerX, centerZ);
            // Unlike addTerrain, the height is read from the generated chunk at local column (7,
            // 7), the same column as the centre block.
            int y = world.func_72964_e(chunkX, chunkZ)
                    .func_76611_b(7, 7);
            // Futura worlds use the 384 limit and others use 256; y = 0 fails in both.
            if (supportsVillage(biome)
                    && validSurfaceHeight(y, FuturaWorldType120.isFutura(world))) {
                start = data.recordNewStart(chunkX, chunkZ, y,
                        layoutSeed(world.func_72905_C(), chunkX, chunkZ));
            }
        }
        // Runs whether or not a start was recorded, so pieces of plans started in neighbouring
        // chunks also land here.
        replayTarget(world, data, chunkX, chunkZ);
        if (start != null) {
            // Catches chunks that were loaded before this start existed or before its plan could
            // be resolved.
            backfillLoaded(world, data, start, chunkX, chunkZ);
        }
    }

    /**
     * Replays each loaded chunk whose field_76646_k flag is set, so pieces of plans resolved while
     * the chunk was unloaded are placed when it comes back. Chunks that already hold a slice skip
     * placement.
     */
    @SubscribeEvent
    public void chunkLoad(ChunkEvent.Load event) {
        net.minecraft.world.World world = event.world;
        if (world == null || world.field_72995_K
                || !HiTech6MultiWorld.isOverworld(world)
                || !event.getChunk().field_76646_k) {
            return;
        }
        replayTarget(world, PillagerOutpostData120.get(world), event.getChunk().field_76635_g,
                event.getChunk().field_76647_h);
    }

    /**
     * Places into one loaded chunk every piece of each start returned by data.startsNear(..., 6)
     * whose plan covers that chunk. The recorded slice limits this to once per start and chunk.
     */
    private static void replayTarget(net.minecraft.world.World world,
                                     PillagerOutpostData120 data,
                                     int targetX, int targetZ) {
        Chunk target = WorldSafety.getLoadedChunk(world, targetX, targetZ);
        if (target == null) {
            return;
        }
        // Taken once, before the loop. It answers only for columns inside the target chunk and
        // returns 0 everywhere else.
        JigsawPlacementRuntime120.Terrain surface = snapshotSurface(target);
        for (PillagerOutpostData120.Start start : data.startsNear(targetX, targetZ, 6)) {
            // A recorded slice means this start's pieces are already in the chunk. Guards are
            // still retried at the start chunk, because spawnGuards keeps its own per-slot record.
            if (data.hasSlice(start, targetX, targetZ)) {
                if (targetX == start.chunkX && targetZ == start.chunkZ) {
                    spawnGuards(world, data, start);
                }
                continue;
            }
            // Captured before resolvePlan, which may fill start.plan. If layout then comes back
            // non-null, true means the plan was resolved in this very call.
            boolean pending = start.version >= 2 && start.plan == null;
            JigsawPlacementRuntime120.Result layout = resolvePlan(world, data, start);
            // Null for a rejected start or for a plan still waiting on unloaded terrain. The slice
            // stays unrecorded, so a later generate or load retries it.
            if (layout == null) {
                continue;
            }
            if (!intersects(layout, targetX, targetZ)) {
                // A freshly resolved plan that misses this chunk may still cover other loaded
                // chunks, and those get their pieces now.
                if (pending) {
                    backfillLoaded(world, data, start, targetX, targetZ);
                }
                continue;
            }
            // Version-2 and later starts in Futura worlds place terrain-matching pieces against
            // the estimator, which answers for any column. Otherwise the target chunk's snapshot
            // is used.
            JigsawPlacementRuntime120.Terrain placementSurface = start.version >= 2
                    && FuturaWorldType120.isFutura(world)
                    ? (sx, sz) -> FuturaSurfaceEstimator120.estimate(
                            world.func_72905_C(), sx, sz, 383)
                    : surface;
            for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
                // Only pieces whose box overlaps the target are placed, and placeTemplateAtOrigin
                // also receives targetX and targetZ for the chunk being filled.
                if (intersects(piece.box(), targetX, targetZ)) {
                    placeElement(world, piece.element, piece.x, piece.y, piece.z,
                            piece.rotation, targetX, targetZ, placementSurface);
                }
            }
            // Recorded after placement; from then on this start is skipped for this chunk on every
            // later call.
            data.recordSlice(start, targetX, targetZ);
            if (targetX == start.chunkX && targetZ == start.chunkZ) {
                spawnGuards(world, data, start);
            }
            // The nested replays see start.plan already set, so pending is false for this start
            // there and its backfill does not run again.
            if (pending) {
                // The plan was just resolved, so replay the other chunks it covers that are already loaded.
                backfillLoaded(world, data, start, targetX, targetZ);
            }
        }
    }

    /**
     * Replays every other loaded and populated chunk covered by the start's plan.
     */
    private static void backfillLoaded(net.minecraft.world.World world,
                                       PillagerOutpostData120 data, PillagerOutpostData120.Start start,
                                       int currentChunkX, int currentChunkZ) {
        // Resolving here lets generate build the plan for a new start. A null plan means there is
        // nothing to replay yet.
        JigsawPlacementRuntime120.Result plan = resolvePlan(world, data, start);
        if (plan == null) {
            return;
        }
        for (ChunkSlice slice : slices(plan)) {
            // The caller's own chunk is skipped because the caller replays it itself.
            if (slice.chunkX == currentChunkX && slice.chunkZ == currentChunkZ) {
                continue;
            }
            Chunk chunk = WorldSafety.getLoadedChunk(world, slice.chunkX, slice.chunkZ);
            // Chunks without the field_76646_k flag are left for chunkLoad or generate to fill
            // later.
            if (chunk != null && chunk.field_76646_k) {
                replayTarget(world, data, slice.chunkX, slice.chunkZ);
            }
        }
    }

    /**
     * Places one jigsaw element at a piece origin. LIST elements are flattened into their
     * children, which share the same origin and rotation.
     */
    private static void placeElement(net.minecraft.world.World world,
                                     JigsawPlacementRuntime120.Element e,
                                     int x, int y, int z, int rotation,
                                     int targetX, int targetZ,
                                     JigsawPlacementRuntime120.Terrain surface) {
        // EMPTY and FEATURE elements produce no blocks here.
        if (e.kind == JigsawPlacementRuntime120.ElementKind.EMPTY
                || e.kind == JigsawPlacementRuntime120.ElementKind.FEATURE) {
            return;
        }
        if (e.kind == JigsawPlacementRuntime120.ElementKind.LIST) {
            for (JigsawPlacementRuntime120.Element child : e.children) {
                placeElement(world, child, x, y, z, rotation, targetX, targetZ,
                        surface);
            }
            return;
        }
        // Only TERRAIN_MATCHING elements get a surface. All other elements are placed as a rigid
        // template with a null gravity argument.
        JigsawPlacementRuntime120.Terrain gravity =
                e.projection == JigsawPlacementRuntime120.Projection.TERRAIN_MATCHING
                        ? surface : null;
        FuturaAncientCityGenerator120.placeTemplateAtOrigin(world,
                PillagerOutpostJigsawRegistry120.templateResource(e.template), x, y, z, rotation, targetX, targetZ,
                e.processors, e.ignoreTemplateAir, gravity, false);
    }

    /**
     * Copies the chunk's 256 column heights, so the returned Terrain reads only this array and not
     * the chunk.
     */
    public static JigsawPlacementRuntime120.Terrain snapshotSurface(Chunk chunk) {
        int[] heights = new int[16 * 16];
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                heights[z * 16 + x] = chunk.func_76611_b(x, z);
            }
        }
        int chunkX = chunk.field_76635_g;
        int chunkZ = chunk.field_76647_h;
        return new JigsawPlacementRuntime120.Terrain() {
            @Override
            public int surfaceY(int x, int z) {
                // In chunk (2, -1), block (37, -5) maps to index (-5 & 15) * 16 + (37 & 15) = 11 *
                // 16 + 5 = 181. A column outside the chunk gives 0.
                return x >> 4 == chunkX && z >> 4 == chunkZ
                        ? heights[(z & 15) * 16 + (x & 15)] : 0;
            }
        };
    }

    /**
     * Builds a plan for a start that has not been recorded, on a flat surface at surfaceY. The
     * seed comes from layoutSeed and the pieces from REGISTRY, with no caching and no fitsHeight
     * check.
     */
    public static JigsawPlacementRuntime120.Result layout(long seed,
                                                          int chunkX, int chunkZ, int surfaceY) {
        return layoutFromSeed(layoutSeed(seed, chunkX, chunkZ), chunkX, chunkZ,
                surfaceY);
    }

    /**
     * Returns the cached plan of a start record, or builds the legacy plan for
     * version-1 starts at their recorded surface height.
     */
    public static JigsawPlacementRuntime120.Result layout(PillagerOutpostData120.Start start) {
        if (start.plan != null) {
            return start.plan;
        }
        // A version-2 or later start without a plan must go through resolvePlan, which needs the
        // world. Returning null here keeps this method independent of any world.
        if (start.version >= 2) {
            return null;
        }
        // The result is cached on the start, so the legacy plan is built once per start object. It
        // is never passed through fitsHeight.
        start.plan = JigsawPlacementRuntime120.generateLegacy(LEGACY_REGISTRY,
                (x, z) -> start.surfaceY,
                "minecraft:pillager_outpost/base_plates",
                start.layoutSeed, (start.chunkX << 4) + 7, 0,
                (start.chunkZ << 4) + 7, 7, 80, null, true);
        return start.plan;
    }

    /**
     * Returns the start's plan, building and caching it from real surface heights for version-2
     * and later starts. Rejected starts always give null.
     */
    private static JigsawPlacementRuntime120.Result resolvePlan(net.minecraft.world.World world,
                                                                PillagerOutpostData120 data,
                                                                PillagerOutpostData120.Start start) {
        if (start.rejected) {
            return null;
        }
        if (start.version >= 2 && start.plan == null) {
            // Terrain callback that remembers each column's height in start.heights. The key holds
            // x in the high 32 bits and z's low 32 bits below it; for example, x = 1, z = -1 gives
            // 0x00000001FFFFFFFF.
            JigsawPlacementRuntime120.Terrain terrain = new JigsawPlacementRuntime120.Terrain() {
                @Override
                public int surfaceY(int x, int z) {
                    long column = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
                    Integer cached = start.heights.get(column);
                    if (cached != null) {
                        return cached;
                    }
                    int y;
                    if (FuturaWorldType120.isFutura(world)) {
                        y = FuturaSurfaceEstimator120.estimate(world.func_72905_C(), x, z, 383);
                    } else {
                        // Outside Futura worlds a height needs its chunk loaded. Otherwise
                        // generation is aborted through PendingTerrain and retried on a later
                        // call, which reuses the heights already cached.
                        Chunk loaded = WorldSafety.getLoadedChunk(world, x >> 4, z >> 4);
                        if (loaded == null) {
                            throw new PendingTerrain();
                        }
                        y = loaded.func_76611_b(x & 15, z & 15);
                    }
                    // Followed by data.func_76185_a(), as is every change this method makes to the
                    // start.
                    start.heights.put(column, y);
                    data.func_76185_a();
                    return y;
                }
            };
            try {
                JigsawPlacementRuntime120.Result generated = JigsawPlacementRuntime120.generate(REGISTRY,
                        terrain,
                        "minecraft:pillager_outpost/base_plates",
                        start.layoutSeed, (start.chunkX << 4) + 7, 0,
                        (start.chunkZ << 4) + 7, 7, 80, null, true);
                // Any piece reaching y = 0, or reaching the value returned by func_72940_L, makes
                // the whole plan fail.
                if (!fitsHeight(generated, world.func_72940_L())) {
                    // A plan that does not fit the world height is rejected for good.
                    start.rejected = true;
                    data.func_76185_a();
                    return null;
                }
                start.plan = generated;
                data.func_76185_a();
                return generated;
            } catch (PendingTerrain pending) {
                return null;
            }
        }
        // Version-1 starts, and version-2 or later starts with a cached plan, are served by
        // layout(start).
        return layout(start);
    }

    /**
     * Unchecked, so it can leave the Terrain callback and unwind through
     * JigsawPlacementRuntime120.generate to the catch in resolvePlan.
     */
    private static final class PendingTerrain
            extends RuntimeException {
    }

    /**
     * Every piece box must lie within 1 to height - 1. With height 256, maxY 255 passes and maxY
     * 256 fails.
     */
    public static boolean fitsHeight(JigsawPlacementRuntime120.Result layout, int height) {
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            if (piece.box().minY < 1 || piece.box().maxY >= height) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same generate call as resolvePlan, but with every column at surfaceY, so no world or loaded
     * chunk is needed.
     */
    private static JigsawPlacementRuntime120.Result layoutFromSeed(long layoutSeed,
                                                                   int chunkX,
                                                                   int chunkZ, int surfaceY) {
        return JigsawPlacementRuntime120.generate(REGISTRY, new JigsawPlacementRuntime120.Terrain() {
            @Override
            public int surfaceY(int x, int z) {
                return surfaceY;
            }
        }, "minecraft:pillager_outpost/base_plates", layoutSeed, (chunkX << 4) + 7, 0,
                (chunkZ << 4) + 7, 7, 80, null, true);
    }

    /**
     * Lists each chunk touched by any piece box, with pieceCount as the number of boxes touching
     * it. The list is sorted by chunkX then chunkZ, so its order does not depend on the order of
     * the pieces.
     */
    public static List<ChunkSlice> slices(JigsawPlacementRuntime120.Result layout) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            JigsawPlacementRuntime120.Box box = piece.box();
            int minX = StructurePlacement120.floorDiv(box.minX, 16);
            int maxX = StructurePlacement120.floorDiv(box.maxX, 16);
            int minZ = StructurePlacement120.floorDiv(box.minZ, 16);
            int maxZ = StructurePlacement120.floorDiv(box.maxZ, 16);
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Keeps only z's low 32 bits, so the (int) cast in the loop below recovers z
                    // exactly, negative values included.
                    long key = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
                    Integer old = counts.get(key);
                    counts.put(key, old == null ? 1 : old + 1);
                }
            }
        }
        List<ChunkSlice> result = new ArrayList<>();
        for (Map.Entry<Long, Integer> entry : counts.entrySet()) {
            result.add(new ChunkSlice((int) (entry.getKey() >> 32),
                    (int) entry.getKey().longValue(), entry.getValue()));
        }
        Collections.sort(result, new Comparator<ChunkSlice>() {
            @Override
            public int compare(ChunkSlice a, ChunkSlice b) {
                int x = Integer.compare(a.chunkX, b.chunkX);
                return x != 0 ? x : Integer.compare(a.chunkZ, b.chunkZ);
            }
        });
        return result;
    }

    /**
     * True if any piece box overlaps the chunk; an empty piece list gives false.
     */
    private static boolean intersects(JigsawPlacementRuntime120.Result layout,
                                      int chunkX, int chunkZ) {
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            if (intersects(piece.box(), chunkX, chunkZ)) {
                return true;
            }
        }
        return false;
    }

    private static boolean intersects(JigsawPlacementRuntime120.Box box,
                                      int chunkX, int chunkZ) {
        // Chunk 2 covers blocks 32 to 47, so a box with maxX = 31 or minX = 48 misses it. Both box
        // bounds are inclusive.
        int minX = chunkX << 4;
        int minZ = chunkZ << 4;
        return box.maxX >= minX && box.minX <= minX + 15
                && box.maxZ >= minZ && box.minZ <= minZ + 15;
    }

    /**
     * A chunk qualifies only if it is the grid candidate, passes the frequency check and has no
     * village candidate within 10 chunks. Biome and height are checked by the callers.
     */
    public static boolean isCandidate(long worldSeed, int chunkX, int chunkZ) {
        if (!StructurePlacement120.isCandidate(worldSeed, chunkX, chunkZ,
                StructurePlacement120.PILLAGER_OUTPOST)
                || !StructurePlacement120.pillagerOutpostFrequencyPasses(
                        worldSeed, chunkX, chunkZ)) {
            return false;
        }
        return !excludedByVillage(worldSeed, chunkX, chunkZ);
    }

    /**
     * Scans every village grid cell that could hold a candidate within 10 chunks on each axis. The
     * test is a square: a village at offset (10, -10) excludes the chunk, but one at (11, 0) does
     * not.
     */
    public static boolean excludedByVillage(long worldSeed, int chunkX, int chunkZ) {
        int minX = StructurePlacement120.floorDiv(chunkX - 10, StructurePlacement120.VILLAGE.spacing);
        int maxX = StructurePlacement120.floorDiv(chunkX + 10, StructurePlacement120.VILLAGE.spacing);
        int minZ = StructurePlacement120.floorDiv(chunkZ - 10, StructurePlacement120.VILLAGE.spacing);
        int maxZ = StructurePlacement120.floorDiv(chunkZ + 10, StructurePlacement120.VILLAGE.spacing);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int[] village = StructurePlacement120.candidate(worldSeed, x, z,
                        StructurePlacement120.VILLAGE);
                if (Math.abs(village[0] - chunkX) <= 10 && Math.abs(village[1] - chunkZ) <= 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deterministic for a given world seed and chunk. The coordinates are spread by fixed
     * multipliers and XORed with LAYOUT_SALT, then a shift-multiply-shift round mixes the high
     * bits into the low ones.
     */
    public static long layoutSeed(long worldSeed, int chunkX, int chunkZ) {
        long value = worldSeed ^ ((long) chunkX * 341873128712L)
                ^ ((long) chunkZ * 132897987541L) ^ LAYOUT_SALT;
        value ^= value >>> 33;
        value *= -49064778989728563L;
        value ^= value >>> 33;
        return value;
    }

    /**
     * Both bounds are exclusive: y must be 1 to 383, or 1 to 255 when the flag is false.
     */
    public static boolean validSurfaceHeight(int y, boolean overworldBuildHeight) {
        return y > 0 && y < (overworldBuildHeight ? 384 : 256);
    }

    /**
     * Accepts five biome constants by identity and ids 5002 to 5008 by number. A null biome is
     * refused.
     */
    public static boolean supportsVillage(BiomeGenBase biome) {
        if (biome == null) {
            return false;
        }
        int id = biome.field_76756_M;
        return biome == BiomeGenBase.field_76772_c || biome == BiomeGenBase.field_76769_d
                || biome == BiomeGenBase.field_150588_X || biome == BiomeGenBase.field_76768_g
                || biome == BiomeGenBase.field_76774_n || id == 5002 || id == 5003
                || id == 5004 || id == 5005 || id == 5006 || id == 5007
                || id == 5008;
    }

    /**
     * Spawns up to four pillagers around the middle of a version-1 start chunk, one per guard
     * slot, with slot 0 as captain. Each slot is recorded once filled, so repeated calls never
     * fill it twice.
     */
    private static void spawnGuards(net.minecraft.world.World world,
                                    PillagerOutpostData120 data, PillagerOutpostData120.Start start) {
        // Version-2 and later starts get no guards from this method.
        if (start.version >= 2 || world.field_72995_K
                || world.field_73013_u == EnumDifficulty.PEACEFUL
                || !world.func_82736_K().func_82766_b("doMobSpawning")) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            if (data.hasGuard(start.chunkX, start.chunkZ, i)) {
                continue;
            }
            // Seeded from the start and the slot, so a retry of an unfilled slot tries the same
            // positions.
            Random random = new Random(start.layoutSeed ^ 0x475541524453L
                    ^ (i * 341873128712L));
            // One entity is reused across all attempts for a slot; only its position and rotation
            // change until it is spawned.
            EntityPillager pillager = new EntityPillager(world);
            boolean placed = false;
            for (int attempt = 0; attempt < 16 && !placed; attempt++) {
                // 4 + nextInt(7) gives local offsets 4 to 10, the central 7-by-7 area of the start
                // chunk.
                int x = (start.chunkX << 4) + 4 + random.nextInt(7);
                int z = (start.chunkZ << 4) + 4 + random.nextInt(7);
                Chunk chunk = WorldSafety.getLoadedChunk(world, start.chunkX, start.chunkZ);
                if (chunk == null) {
                    // Without the start chunk loaded, the slot is left open for a later call.
                    break;
                }
                int y = chunk.func_76611_b(x & 15, z & 15);
                pillager.func_70012_b(x + 0.5D, y, z + 0.5D,
                        random.nextFloat() * 360.0F, 0.0F);
                if (safeGuardPosition(world, pillager, x, y, z)) {
                    pillager.func_110161_a(null);
                    pillager.setCaptain(i == 0);
                    if (world.func_72838_d(pillager)) {
                        data.recordGuard(start.chunkX, start.chunkZ, i);
                        placed = true;
                    } else {
                        // A refused spawn ends this slot's attempts without recording the slot.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requires the block positions below and above to pass func_72899_e and the block below to be
     * solid on its top face. The mob's bounding box, placed by the preceding func_70012_b call,
     * must then pass three world checks.
     */
    public static boolean safeGuardPosition(net.minecraft.world.World world,
                                            EntityPillager mob, int x, int y, int z) {
        return world.func_72899_e(x, y - 1, z) && world.func_72899_e(x, y + 1, z)
                && world.func_147439_a(x, y - 1, z).isSideSolid(world, x, y - 1, z,
                        net.minecraftforge.common.util.ForgeDirection.UP)
                && world.func_72855_b(mob.field_70121_D)
                && world.func_72945_a(mob, mob.field_70121_D).isEmpty()
                && !world.func_72953_d(mob.field_70121_D);
    }

    /**
     * Checks the registry first, then the eleven outpost template files under
     * /assets/htgt6/structures/pillager_outpost/.
     */
    public static void validateTemplates() {
        REGISTRY.validateAll();
        String[] names = {
                "base_plate", "feature_cage1", "feature_cage2",
                "feature_cage_with_allays", "feature_logs", "feature_plate",
                "feature_targets", "feature_tent1", "feature_tent2",
                "watchtower", "watchtower_overgrown"
        };
        for (String name : names) {
            FuturaAncientCityGenerator120.validateTemplateResource(
                    "/assets/htgt6/structures/pillager_outpost/" + name + ".nbt");
        }
    }

    /**
     * One chunk covered by a plan, as produced by slices. pieceCount counts the piece boxes
     * touching the chunk, so a box spanning two chunks counts in both.
     */
    public static final class ChunkSlice {
        public final int chunkX;
        public final int chunkZ;
        public final int pieceCount;

        ChunkSlice(int chunkX, int chunkZ, int pieceCount) {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.pieceCount = pieceCount;
        }
    }
}
