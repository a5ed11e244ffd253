package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLiving;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;

/**
 * Places bunker complexes chunk by chunk from their persisted site records. Each chunk of a site
 * rebuilds its plan slice and fills in whatever its progress record says is still missing: blocks,
 * chest loot, residents and guards.
 */
public final class FutureBunkerComplexes {

    private FutureBunkerComplexes() {
    }

    /**
     * @return {@code true} when this chunk belongs to an accepted bunker site, {@code false} when
     * it has no anchor, the site is not on land, or the site was rejected.
     */
    public static boolean populate(World world, int x, int z, FutureStructureData city, FutureSettlementLayout stations) {
        int[] anchor = FutureBunkerLayout.anchorFor(world.func_72905_C(), x, z);
        if (anchor == null) {
            return false;
        }

        // Chunk to block centre: anchor chunk 3 gives block 3*16+8 = 56, and chunk -1 gives -8.
        int centreX = (anchor[0] << 4) + 8;
        int centreZ = (anchor[1] << 4) + 8;

        /* Only sites on land (climate kind 0) are settled. */
        FutureClimate climate = new FutureClimate(world.func_72905_C());
        if (climate.kind(centreX, centreZ) != 0) {
            return false;
        }

        /* The recorded decision is the authority; it is only computed while no record exists. */
        FutureBunkerComplexData data = FutureBunkerComplexData.get(world);
        FutureBunkerComplexData.Start start = data.at(anchor[0], anchor[1]);
        if (start == null) {
            start = data.create(anchor[0], anchor[1],
                                FutureBunkerLayout.siteSeed(world.func_72905_C(), anchor[0], anchor[1]), 0);
            // The rejection is decided once and stored with the record. Later chunks of the same
            // site reuse it and never re-run these checks.
            start.rejected = city.bunkerWithin(anchor[0], anchor[1], 1152)
                    || stations.at(anchor[0], anchor[1]) != null
                    || occupied(world, city, anchor[0], anchor[1], x, z);
            // Marks the saved data dirty so the new record is written out.
            data.func_76185_a();
        }
        if (start.rejected) {
            return false;
        }

        /* Freeze the entrance level when the anchor chunk is first realised. */
        if (x == anchor[0] && z == anchor[1] && start.entranceHeight == 0) {
            int surface = world.func_72976_f(centreX, centreZ);
            // The surface is clamped to 54..220. For example, 40 becomes 54 and 250 becomes 220. A
            // frozen height is therefore never 0, and 0 keeps meaning "not yet set".
            start.entranceHeight = Math.max(54, Math.min(220, surface));
            data.func_76185_a();
        }

        place(world, data, start, x, z);
        return true;
    }

    /**
     * Whether anything already occupies the chunks around the anchor: a reserved arrival cell,
     * another structure record, a populated loaded chunk, or a chunk already written to its region
     * file. The chunk currently being generated is not checked against loaded or saved terrain.
     */
    private static boolean occupied(World world, FutureStructureData city, int cellX, int cellZ, int x, int z) {
        File regionDirectory = world.func_72860_G().func_75765_b();
        String dimensionFolder = world.field_73011_w.getSaveFolder();
        if (dimensionFolder != null) {
            regionDirectory = new File(regionDirectory, dimensionFolder);
        }
        regionDirectory = new File(regionDirectory, "region");

        // Probes a 9x9 chunk square centred on the anchor.
        int reach = 4;
        for (int probeX = cellX - reach; probeX <= cellX + reach; probeX++) {
            for (int probeZ = cellZ - reach; probeZ <= cellZ + reach; probeZ++) {
                if (FutureStructures.reservedArrival(probeX, probeZ) || city.at(probeX, probeZ) != null
                        || FutureCityData.get(world).at(probeX, probeZ) != null) {
                    return true;
                }
                // Reserved cells and structure records still apply to the chunk being generated.
                // Only the loaded and saved terrain tests skip it.
                if (probeX == x && probeZ == z) {
                    continue;
                }
                if (world.func_72863_F().func_73149_a(probeX, probeZ)
                        && world.func_72863_F().func_73154_d(probeX, probeZ).field_76646_k) {
                    return true;
                }
                // Each region file holds 32x32 chunks. floorDiv keeps negatives correct: chunk -1
                // lies in r.-1, not r.0.
                File file = new File(regionDirectory, "r." + Math.floorDiv(probeX, 32)
                        + "." + Math.floorDiv(probeZ, 32) + ".mca");
                if (!file.isFile()) {
                    continue;
                }
                /* A non-zero entry in the region header means the chunk has been saved. */
                try (RandomAccessFile access = new RandomAccessFile(file, "r")) {
                    // Header entry offset is 4 bytes per chunk, indexed x + 32*z inside the
                    // region. Chunk (33, -1) maps to local (1, 31), giving 4*(1+992) = 3972.
                    long slot = 4L * (Math.floorMod(probeX, 32) + 32L * Math.floorMod(probeZ, 32));
                    // A file too short to hold this chunk's header entry is treated as occupied.
                    if (access.length() < slot + 4L) {
                        return true;
                    }
                    access.seek(slot);
                    if (access.readInt() != 0) {
                        return true;
                    }
                } catch (IOException unreadable) {
                    /* An unreadable region file counts as occupied. */
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Realises one chunk of a site: blocks and furnishings, then loot per chest, then residents,
     * then guards. Each step is recorded in the chunk's progress so it is not repeated.
     */
    static void place(World world, FutureBunkerComplexData data, FutureBunkerComplexData.Start start, int chunkX, int chunkZ) {
        // Only the server places anything. Rejected sites place nothing.
        if (world.field_72995_K || start.rejected) {
            return;
        }
        // Records with a plan version outside 1..7 are left untouched.
        if (start.planVersion < 1 || start.planVersion > 7) {
            return;
        }

        int localX = chunkX - start.x;
        int localZ = chunkZ - start.z;
        FutureBunkerComplexData.Progress got = start.progress(localX, localZ);
        FutureBunkerComplexPlan.Slice slice = FutureBunkerComplexPlan.build(localX, localZ,
            start.entranceHeight == 0 ? 64 : start.entranceHeight, start.seed, start.planVersion);

        int worldX = chunkX << 4;
        int worldZ = chunkZ << 4;

        if (!got.placed) {
            for (FutureStructurePlan.Cell cell : slice.cells) {
                Block block = FutureStructures.block(cell.block);
                boolean equipped = FutureBunkerFurniture.isFurniture(cell.block);
                int metadata = FutureStructures.metadata(cell.block, cell.meta);
                int blockX = worldX + cell.x;
                int blockZ = worldZ + cell.z;

                // Cells that already match in block and metadata are not rewritten. Flag 2 sends
                // the change to clients without notifying neighbouring blocks.
                if (world.func_147439_a(blockX, cell.y, blockZ) != block
                        || world.func_72805_g(blockX, cell.y, blockZ) != metadata) {
                    // placed stays false, so a later call walks the whole slice again and skips
                    // cells that already match.
                    if (!world.func_147465_d(blockX, cell.y, blockZ, block, metadata, 2)) {
                        /* A failed write defers the rest of the slice to a later call. */
                        return;
                    }
                }

                // If the block matches but its metadata still differs, only the metadata is
                // written.
                if (world.func_72805_g(blockX, cell.y, blockZ) != metadata
                        && !world.func_72921_c(blockX, cell.y, blockZ, metadata, 2)) {
                    return;
                }
                if (equipped) {
                    FutureBunkerFurniture.configure(world, blockX, cell.y, blockZ, cell.block, cell.meta);
                }
                if (cell.block == 10 || cell.block == 12 || cell.block == 13) {
                    VillagePoiData120.registerIfPoi(world, blockX, cell.y, blockZ);
                }
            }
            got.placed = true;
            data.func_76185_a();
        }

        /* Plan versions 2 to 4 have corridor obstructions cleared over later ticks. */
        if (start.planVersion >= 2 && start.planVersion < 5) {
            FutureBunkerCorridors.enqueue(world, chunkX, chunkZ);
        }

        /* Loot is drawn only into our own tile entities, one checkpoint at a time. */
        for (int index = 0; index < slice.lootPoints.size(); index++) {
            // Progress is an int bitmask. Only indices 0..31 get distinct bits, because Java takes
            // int shift distances mod 32.
            if ((got.lootFilled & 1 << index) != 0) {
                continue;
            }
            FutureStructurePlan.LootPoint point = slice.lootPoints.get(index);
            TileEntity tile = world.func_147438_o(worldX + point.x, point.y, worldZ + point.z);
            if (tile instanceof TileEntityChest) {
                // The seed depends on site, chunk and loot index, so each chest rolls the same
                // contents every time.
                long mix = chunkX * 341873128712L ^ chunkZ * 132897987541L;
                Random random = new Random(start.seed ^ mix ^ index * 7146057691288625177L);
                FutureLoot.fillBunker((TileEntityChest) tile, point.role, random);
            }
            // The bit is set even when no chest stands there, so a missing chest is never retried.
            got.lootFilled |= 1 << index;
            data.func_76185_a();
        }

        for (int index = 0; index < slice.residents.size(); index++) {
            if ((got.residents & 1 << index) != 0) {
                continue;
            }
            int[] spot = slice.residents.get(index);
            // An unsafe spot is skipped without setting its bit, so a later call tries it again.
            if (!safe(world, worldX + spot[0], spot[1], worldZ + spot[2])) {
                continue;
            }
            EntitySurvivor resident = new EntitySurvivor(world);
            // floorMod keeps the derived role in 0..4 even when the seed sum is negative.
            resident.setSurvivorRole(spot.length > 3 ? spot[3]
                    : (int) Math.floorMod(start.seed + chunkX + chunkZ + index, 5L));
            resident.setSettlementHome(worldX + spot[0], spot[1], worldZ + spot[2], 24);
            locate(resident, worldX, spot, worldZ);
            // A resident counts as placed only if the world accepted the spawn.
            if (world.func_72838_d(resident)) {
                got.residents |= 1 << index;
                data.func_76185_a();
            }
        }

        for (int index = 0; index < slice.guards.size(); index++) {
            if ((got.guards & 1 << index) != 0) {
                continue;
            }
            int[] spot = slice.guards.get(index);
            if (!safe(world, worldX + spot[0], spot[1], worldZ + spot[2])) {
                continue;
            }
            EntityResistance guard = new EntityResistance(world);
            /* A fourth plan value fixes the fighter type; otherwise it is derived from the seed. */
            guard.setFighterType(spot.length > 3 ? spot[3]
                    : (int) Math.floorMod(start.seed + chunkX + chunkZ + index, 3L));
            guard.func_110171_b(worldX + spot[0], spot[1], worldZ + spot[2], 24);
            locate(guard, worldX, spot, worldZ);
            // Every guard of the site patrols around the site's start chunk.
            guard.setBunkerPatrol(start.x, start.z);
            if (world.func_72838_d(guard)) {
                got.guards |= 1 << index;
                data.func_76185_a();
            }
        }
    }

    private static void locate(EntityLiving mob, int worldX, int[] spot, int worldZ) {
        mob.func_70012_b(worldX + spot[0] + 0.5, spot[1], worldZ + spot[2] + 0.5, 0.0F, 0.0F);
    }

    private static boolean safe(World world, int x, int y, int z) {
        // Needs two air blocks for the body, standing on a solid-material block.
        return world.func_147437_c(x, y, z)
                && world.func_147437_c(x, y + 1, z)
                && world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a();
    }
}
