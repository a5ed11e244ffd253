/*
 * Places stored city plots into chunks on the server side and keeps their patrol mobs topped up.
 * populate decides, when it first reaches a city with no stored record, whether the whole city is
 * reserved or rejected, using occupied to look for existing structures, populated chunks or chunks
 * already saved in region files; it then hands the stored plot to place. place writes terrain and
 * plan blocks, fills loot, registers the centre encounter and calls spawnPatrols, keeping progress
 * flags on the plot and marking the data dirty so an interrupted pass resumes. retryPatrols reruns
 * spawnPatrols near living players under a shared budget.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public final class FutureCities {
    private FutureCities() {
    }

    /**
     * Returns true only when a stored plot exists for the chunk and place was called; it returns
     * false on the client, in reserved arrival chunks, outside the layout, or when the city was
     * rejected.
     */
    public static boolean populate(World world, int chunkX, int chunkZ,
                            FutureStructureData legacy, FutureCityLayout layout) {
        if (world.field_72995_K || FutureStructures.reservedArrival(chunkX, chunkZ)) {
            return false;
        }
        FutureCityData data = FutureCityData.get(world);
        FutureCityData.Plot plot = data.at(chunkX, chunkZ);
        if (plot != null) {
            place(world, data, plot);
            return true;
        }
        FutureCityLayout.Plot layoutPlot = layout.at(chunkX, chunkZ);
        if (layoutPlot == null) {
            return false;
        }
        FutureCityData.City city = data.city(layoutPlot.cityId);
        if (city == null) {
            // The occupancy check runs only while the city has no stored record; its result goes
            // to reserve, and later chunks of the same city find the stored City and skip the
            // check.
            boolean occupied = data.legacyCity(layoutPlot.cityId, legacy, layout)
                    || occupied(world, legacy, layoutPlot.city, chunkX, chunkZ);
            city = data.reserve(layoutPlot.city, occupied);
        }
        if (city.rejected) {
            return false;
        }
        // The lookup is repeated after reserve; a null here means the stored city holds no plot
        // for this chunk.
        plot = data.at(chunkX, chunkZ);
        if (plot == null) {
            return false;
        }
        place(world, data, plot);
        return true;
    }

    /**
     * Reports whether any plot of the city would collide with existing content: a reserved arrival
     * chunk, a legacy structure, a planned non-rejected bunker complex, a loaded populated chunk,
     * or a chunk already saved to disk. The current chunk is exempt only from the last two checks.
     */
    static boolean occupied(World world, FutureStructureData legacy,
                            FutureCityLayout.City city, int currentX, int currentZ) {
        // When getSaveFolder returns null, the region directory is read straight from the world
        // directory.
        File directory = world.func_72860_G().func_75765_b();
        String dimensionName = world.field_73011_w.getSaveFolder();
        if (dimensionName != null) {
            directory = new File(directory, dimensionName);
        }
        File regionDirectory = new File(directory, "region");
        // Header offsets are cached per region key, so a city inside one region reads its file
        // once.
        Map<Long, int[]> regions = new HashMap<>();
        FutureBunkerComplexData complexes = FutureBunkerComplexData.get(world);
        for (FutureCityLayout.Plot plot : city.plots) {
            int chunkX = plot.x;
            int chunkZ = plot.z;
            if (FutureStructures.reservedArrival(chunkX, chunkZ)
                    || legacy.at(chunkX, chunkZ) != null) {
                return true;
            }
            int[] anchor = FutureBunkerLayout.anchorFor(world.func_72905_C(), chunkX, chunkZ);
            FutureBunkerComplexData.Start planned = anchor == null ? null
                    : complexes.at(anchor[0], anchor[1]);
            if (planned != null && !planned.rejected) {
                return true;
            }
            if (chunkX == currentX && chunkZ == currentZ) {
                continue;
            }
            if (world.func_72863_F().func_73149_a(chunkX, chunkZ)
                    && world.func_72863_F().func_73154_d(chunkX, chunkZ).field_76646_k) {
                return true;
            }
            int regionX = Math.floorDiv(chunkX, 32);
            int regionZ = Math.floorDiv(chunkZ, 32);
            long key = FutureCityData.key(regionX, regionZ);
            int[] offsets = regions.get(key);
            if (offsets == null) {
                // Region file header: one offset entry per chunk, non-zero once the chunk was saved.
                offsets = new int[1024];
                File file = new File(regionDirectory, "r." + regionX + "." + regionZ + ".mca");
                // A missing file leaves every offset zero, so its chunks count as never saved.
                if (file.isFile()) {
                    try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
                        // A file too short to hold the 4096-byte header, or any read failure, is
                        // treated as occupied rather than free.
                        if (input.length() < 4096L) {
                            return true;
                        }
                        for (int i = 0; i < 1024; i++) {
                            offsets[i] = input.readInt();
                        }
                    } catch (IOException exception) {
                        return true;
                    }
                }
                regions.put(key, offsets);
            }
            // The index is local X plus 32 times local Z; chunk (-1, 5) lies in region (-1, 0) at
            // index 31 + 32 * 5 = 191.
            if (offsets[Math.floorMod(chunkX, 32)
                    + 32 * Math.floorMod(chunkZ, 32)] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Can be called repeatedly for one plot: block placement, loot and patrols each keep their own
     * progress state, so a call returns early on a failed block write and a later call picks up
     * the unfinished part. Only city versions 1 and 2 are placed.
     */
    static void place(World world, FutureCityData data, FutureCityData.Plot plot) {
        if (world.field_72995_K || plot.city.rejected
                || plot.city.version < 1 || plot.city.version > 2) {
            return;
        }
        int originX = plot.x * 16;
        int originZ = plot.z * 16;
        int groundY = plot.city.groundY;
        FutureCityPlan.Plan loadedPlan = null;
        if (!plot.placed) {
            // Heights are sampled once and persisted, so a retried placement works against the
            // original terrain instead of heights already changed by its own writes; each is
            // clamped to 1..256.
            if (plot.surface == null) {
                int[] surface = new int[256];
                for (int dz = 0; dz < 16; dz++) {
                    for (int dx = 0; dx < 16; dx++) {
                        surface[dx + dz * 16] = Math.max(1, Math.min(
                                256, world.func_72976_f(originX + dx, originZ + dz)));
                    }
                }
                plot.surface = surface;
                data.func_76185_a();
            }
            if (plot.city.version == 1) {
                for (int dz = 0; dz < 16; dz++) {
                    for (int dx = 0; dx < 16; dx++) {
                        int top = plot.surface[dx + dz * 16];
                        // Fills concrete from one block below the surface, or from groundY - 1 if
                        // that is lower, up to groundY - 1, then clears air from groundY to below
                        // the surface. With groundY 64 and top 70 that is concrete at 63 and air
                        // at 64..69; with top 60 it is concrete at 59..63 and no air.
                        for (int y = Math.max(1, Math.min(top - 1, groundY - 1));
                             y < groundY; y++) {
                            if (!write(world, originX + dx, y, originZ + dz,
                                    EndOfTheWorld.concrete, 0)) {
                                return;
                            }
                        }
                        for (int y = groundY; y < top; y++) {
                            if (!write(world, originX + dx, y, originZ + dz,
                                    Blocks.field_150350_a, 0)) {
                                return;
                            }
                        }
                    }
                }
            }
            FutureCityPlan.Plan plan = plot.plan();
            // Kept so the loot pass below reuses this plan instead of calling plot.plan() again.
            loadedPlan = plan;
            plot.rememberPatrol(plan);
            for (FutureStructurePlan.Cell cell : plan.cells) {
                int x = originX + cell.x;
                int z = originZ + cell.z;
                int metadata = FutureStructures.metadata(cell.block, cell.meta);
                if (!write(world, x, cell.y, z, FutureStructures.block(cell.block), metadata)) {
                    return;
                }
                if (FutureBunkerFurniture.isFurniture(cell.block)) {
                    FutureBunkerFurniture.configure(world, x, cell.y, z, cell.block, cell.meta);
                }
                // Cells with block codes 10, 12 and 13 are passed to registerIfPoi at their world
                // position.
                if (cell.block == 10
                        || cell.block == 12
                        || cell.block == 13) {
                    VillagePoiData120.registerIfPoi(world, x, cell.y, z);
                }
            }
            // placed is set only after every cell was written, so a failed write leaves it false
            // and the next call rewrites all cells; write skips blocks that already match.
            plot.placed = true;
            data.func_76185_a();
            // Version 2 drops any mob role with no patrol spawn in the plan: spawns with roles 0
            // and 2 give allowed 0b101, clearing bit 1 from both allowedMobs and mobs.
            if (plot.city.version >= 2) {
                int allowed = 0;
                for (int[] point : plan.patrolSpawns) {
                    allowed |= 1 << point[3];
                }
                plot.allowedMobs &= allowed;
                plot.mobs &= plot.allowedMobs;
                data.func_76185_a();
            }
        }
        // Bit 0 of lootFilled marks the loot pass as finished.
        if ((plot.lootFilled & 1) == 0) {
            FutureCityPlan.Plan plan = loadedPlan != null ? loadedPlan : plot.plan();
            for (int index = 0; index < plan.lootPoints.size(); index++) {
                // Bit index + 1 records a chest already filled, so a resumed pass does not fill it
                // again.
                if ((plot.lootFilled & (1 << (index + 1))) != 0) {
                    continue;
                }
                FutureStructurePlan.LootPoint point = plan.lootPoints.get(index);
                TileEntity tile = world.func_147438_o(originX + point.x, point.y, originZ + point.z);
                if (tile instanceof TileEntityChest) {
                    // Kinds 5 and 7 use loot pool 1 and every other kind pool 0; the random source
                    // is derived from the plot seed, so the contents are deterministic.
                    int pool = plot.kind == 5
                            || plot.kind == 7 ? 1 : 0;
                    FutureLoot.fill((TileEntityChest) tile, 0, pool,
                            new Random(plot.seed ^ 0x4C4F4F54L));
                } else if (world.func_147439_a(originX + point.x, point.y, originZ + point.z)
                        == Blocks.field_150486_ae) {
                    return;
                }
                plot.lootFilled |= 1 << (index + 1);
                data.func_76185_a();
            }
            // Writing 1 sets the finished bit and drops the per-point bits, which are no longer
            // read.
            plot.lootFilled = 1;
            data.func_76185_a();
        }
        // Only the city's centre plot registers the encounter, keyed by city id, at the event
        // centre converted to world X and Z.
        if (plot.x == plot.city.centerX && plot.z == plot.city.centerZ) {
            int[] center = plot.eventCenter();
            if (center != null) {
                FutureEncounterData.get(world).register(
                        "city:" + plot.city.id, 1,
                        originX + center[0], center[1], originZ + center[2]);
            }
        }
        // Each placement call also tries to spawn up to three missing patrol mobs.
        spawnPatrols(world, data, plot, 3);
    }

    /**
     * Sets block and metadata with flag 2 only when either differs, then checks the metadata again
     * and sets it alone if it still differs. Returns false if either write fails.
     */
    private static boolean write(World world, int x, int y, int z,
                                 Block block, int metadata) {
        if ((world.func_147439_a(x, y, z) != block || world.func_72805_g(x, y, z) != metadata)
                && !world.func_147465_d(x, y, z, block, metadata, 2)) {
            return false;
        }
        return world.func_72805_g(x, y, z) == metadata
                || world.func_72921_c(x, y, z, metadata, 2);
    }

    /**
     * Spawns missing patrol mobs for a placed plot, up to limit, and returns how many joined the
     * world. mobs and allowedMobs are bitmasks indexed by the role in point[3]; once a mob of a
     * role spawns its bit in mobs is set, so each plot gets at most one mob per role and later
     * calls only fill the gaps.
     */
    static int spawnPatrols(World world, FutureCityData data,
                            FutureCityData.Plot plot, int limit) {
        // Returns 0 when nothing is missing, on the client, on Peaceful, when the doMobSpawning
        // rule is off, or when the plot's chunk is not loaded.
        if (!plot.placed || plot.city.rejected || plot.mobs == plot.allowedMobs
                || world.field_72995_K
                || world.field_73013_u == EnumDifficulty.PEACEFUL
                || !world.func_82736_K().func_82766_b("doMobSpawning")
                || !world.func_72863_F().func_73149_a(plot.x, plot.z)) {
            return 0;
        }
        int spawned = 0;
        int originX = plot.x * 16;
        int originZ = plot.z * 16;
        List<int[]> points = plot.patrolPoints();
        for (int index = 0; index < points.size()
                && spawned < limit; index++) {
            int[] point = points.get(index);
            int mask = 1 << point[3];
            if ((plot.allowedMobs & mask) == 0 || (plot.mobs & mask) != 0) {
                continue;
            }
            int x = originX + point[0];
            int y = point[1];
            int z = originZ + point[2];
            if (FutureBunkerSpawnGuard.protectedAt(world, x, y, z)) {
                continue;
            }
            // Both the spawn block and the one above it must be air.
            if (!world.func_147437_c(x, y, z) || !world.func_147437_c(x, y + 1, z)) {
                continue;
            }
            EntityLiving entity;
            // Role 2 spawns a drone, which needs a 3 by 3 area two blocks tall around the point to
            // be air; other roles spawn cyborgs, which need a solid block underfoot.
            if (point[3] == 2) {
                boolean clear = true;
                for (int dx = -1; dx <= 1 && clear; dx++) {
                    for (int dz = -1; dz <= 1 && clear; dz++) {
                        for (int dy = 0; dy <= 1; dy++) {
                            clear &= world.func_147437_c(x + dx, y + dy, z + dz);
                        }
                    }
                }
                if (!clear) {
                    continue;
                }
                EntityCitySentryDrone drone = new EntityCitySentryDrone(world);
                drone.setPatrolHome(x, y, z);
                entity = drone;
            } else {
                if (!world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a()) {
                    continue;
                }
                EntityCyborg cyborg = new EntityCyborg(world);
                cyborg.configure(1);
                cyborg.setCombatRole(point[3]);
                // Version 1 cyborgs patrol within the plot's own 16 by 16 bounds; version 2
                // follows the stored route, converted from plot-relative to world X and Z. A
                // refused patrol setup skips the point.
                if (plot.city.version == 1) {
                    if (!cyborg.setStreetPatrol(x, y, z, originX, originZ,
                            originX + 15, originZ + 15)) {
                        continue;
                    }
                } else {
                    int[][] relative = plot.route();
                    int[][] route = new int[relative.length][];
                    for (int step = 0; step < route.length; step++) {
                        route[step] = new int[]{
                                originX + relative[step][0],
                                relative[step][1],
                                originZ + relative[step][2]};
                    }
                    if (!cyborg.setStreetPatrolRoute(route)) {
                        continue;
                    }
                }
                entity = cyborg;
            }
            entity.func_70012_b(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
            // The bit is set only when the bounding box is free of other entities and the world
            // accepts the spawn, so a blocked point is tried again later.
            if (world.func_72855_b(entity.field_70121_D) && world.func_72838_d(entity)) {
                plot.mobs |= mask;
                data.func_76185_a();
                spawned++;
            }
        }
        return spawned;
    }

    /**
     * Gives plots near living players another chance at their missing patrols, spending a budget
     * of four spawns across all players per call.
     */
    static void retryPatrols(World world) {
        FutureCityData data = FutureCityData.get(world);
        Set<Long> checked = new HashSet<>();
        int limit = 4;
        for (Object object : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            if (!player.func_70089_S()) {
                continue;
            }
            // The position is floored before the shift, so a player at x = -0.5 lands in chunk -1.
            int originX = MathHelper.func_76128_c(player.field_70165_t) >> 4;
            int originZ = MathHelper.func_76128_c(player.field_70161_v) >> 4;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (limit <= 0) {
                        return;
                    }
                    int x = originX + dx;
                    int z = originZ + dz;
                    // A chunk inside two players' 7 by 7 windows is handled once.
                    if (!checked.add(FutureCityData.key(x, z))) {
                        continue;
                    }
                    FutureCityData.Plot plot = data.at(x, z);
                    if (plot == null || plot.mobs == plot.allowedMobs || !plot.placed
                            || !world.func_72863_F().func_73149_a(x, z)) {
                        continue;
                    }
                    // Distance is measured to the chunk centre at groundY, or for version 2 plots
                    // with stored heights, at the sampled surface of local (8, 8).
                    int y = plot.city.version == 1 || plot.surface == null
                            ? plot.city.groundY : plot.surface[8 + 8 * 16];
                    // Plots whose centre is more than 64 blocks away are skipped.
                    if (player.func_70092_e(x * 16 + 8.0D, y, z * 16 + 8.0D)
                            > 64.0D * 64.0D) {
                        continue;
                    }
                    // spawnPatrols never spawns more than the remaining budget, so limit stays at
                    // or above zero.
                    limit -= spawnPatrols(world, data, plot, limit);
                }
            }
        }
    }
}
