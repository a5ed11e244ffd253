/*
 * Populates a chunk with planned structures. A chunk that already has a recorded start only
 * resumes placing it. Otherwise cities, then bunker complexes, get the first claim. Only inside a
 * FutureBiome is a settlement plot from the layout checked for ground and flatness, then recorded
 * and placed. Placement can be resumed: place writes the plan's cells, fills its chests and spawns
 * residents and a guard. Each finished step is kept as a flag or bit on the Start, and the saved
 * data is marked dirty, so a later call skips work already done. block and metadata translate plan
 * tokens into the block and metadata that are actually written.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

/** Chooses and places planned structures while chunks are populated. */
public final class FutureStructures {
    private FutureStructures() {}

    /**
     * Covers chunks -1..0 on both axes, which is blocks -16..15 around the origin; populate leaves
     * these four chunks untouched.
     */
    public static boolean reservedArrival(int chunkX, int chunkZ) {
        return chunkX >= -1 && chunkX <= 0 && chunkZ >= -1 && chunkZ <= 0;
    }

    public static void populate(World world, int chunkX, int chunkZ, Random rng, FutureSettlementLayout layout) {
        // Only the server generates structures; client worlds return at once.
        if (world.field_72995_K || reservedArrival(chunkX, chunkZ)) {
            return;
        }
        // Chunk to block coordinates by shifting four bits, so chunk 3 starts at block 48 and
        // chunk -1 at block -16.
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        FutureStructureData data = FutureStructureData.get(world);
        // A start recorded for this chunk is handed back to place instead of being chosen again,
        // so a placement cut short earlier continues from where it stopped.
        FutureStructureData.Start start = data.at(chunkX, chunkZ);
        if (start != null) {
            place(world, data, start);
            return;
        }
        // When either the city or the bunker generator reports that it handled the chunk, neither
        // settlement plots nor decorations are tried.
        if (FutureCities.populate(world, chunkX, chunkZ, data, layout.cities())) {
            return;
        }
        if (FutureBunkerComplexes.populate(world, chunkX, chunkZ, data, layout)) {
            return;
        }
        // The biome is sampled at block 8,8, the middle of the chunk.
        BiomeGenBase biome = world.func_72959_q().func_76935_a(originX + 8, originZ + 8);
        if (!(biome instanceof FutureBiome)) {
            return;
        }
        int biomeKind = ((FutureBiome) biome).kind;
        FutureSettlementLayout.Placement settlement = layout.at(chunkX, chunkZ);
        if (settlement != null && settlement.type == 0 && !data.hasCity(settlement.settlementId)) {
            // City plots only count once their city has been recorded.
            settlement = null;
        }
        // Chunks with no usable plot only get the decorations for their biome kind.
        if (settlement == null) { FutureDecorations.decorate(world, chunkX, chunkZ, biomeKind, rng); return; }
        // Surface height of each column, indexed lx + lz * 16 (column 3,2 sits at 35), stored with
        // the start by data.record.
        int[] heights = new int[256];
        int minimum = 255;
        int maximum = 0;
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int y = world.func_72976_f(originX + lx, originZ + lz);
                heights[lx + lz * 16] = y;
                // && binds before ||, so plots of kind 4 and 5 test all 256 columns, while other
                // kinds skip the outer ring and test only columns 1..14 on each axis.
                if (settlement != null && (settlement.kind == 4 || settlement.kind == 5)
                        || lx >= 1 && lx <= 14 && lz >= 1 && lz <= 14) {
                    minimum = Math.min(minimum, y);
                    maximum = Math.max(maximum, y);
                    // A column with no surface above y 1, or a liquid block under the surface,
                    // rejects the plot outright: nothing is recorded and no decoration is placed.
                    if (y < 1) { return; }
                    Material material = world.func_147439_a(originX + lx, y - 1, originZ + lz).func_149688_o();
                    // Kind 5 plots tolerate water, but no other liquid.
                    if (material.func_76224_d()
                            && (settlement == null || settlement.kind != 5 || material != Material.field_151586_h)) {
                        return;
                    }
                }
            }
        }
        // The tested surface must lie between 55 and min(220, world height - 20) and vary by at
        // most 5. Heights 62..67 pass; 62..68 fail and leave the chunk bare.
        if (minimum < 55 || maximum > Math.min(220, world.func_72940_L() - 20) || maximum - minimum > 5) {
            return;
        }
        FutureStructureData.Start accepted =
            data.record(chunkX, chunkZ, settlement, heights);
        place(world, data, accepted);
    }

    /**
     * Writes or resumes a start. Every stage checks the world first and saves its own progress, so
     * calling again after a failure repeats only the stages that are unfinished.
     */
    static void place(World world, FutureStructureData data, FutureStructureData.Start start) {
        // A start counts as finished once it is placed and is either not kind 1 or 3, or has both
        // resident bits set (value 3) and its guard placed. Kind 5 never counts as finished, so
        // its encounter registration and resident attempts run on every call.
        if (start.placed && start.kind != 5
            && (start.kind != 1 && start.kind != 3 || start.residents == 3 && start.guardPlaced)) {
            return;
        }
        FutureStructurePlan plan = start.plan();
        int originX = start.x * 16;
        int originZ = start.z * 16;
        // Blocks and chests are handled only until placed is set; after that, calls go straight to
        // encounter registration and entities.
        if (!start.placed) {
            for (FutureStructurePlan.Cell cell : plan.cells) {
                Block block = block(cell.block);
                int worldX = originX + cell.x;
                int worldZ = originZ + cell.z;
                boolean furnitureBlock = FutureBunkerFurniture.isFurniture(cell.block);
                int metadata = metadata(cell.block, cell.meta);
                // Cells already in place count as placed, so an interrupted placement can be retried.
                if (!(world.func_147439_a(worldX, cell.y, worldZ) == block
                        && world.func_72805_g(worldX, cell.y, worldZ) == metadata)
                        && !world.func_147465_d(worldX, cell.y, worldZ, block, metadata, 2)) {
                    // A failed write returns before placed is set, so the next call starts again
                    // from the first cell and skips cells that already match.
                    return;
                }
                // Metadata is fixed up on its own when the block matched but its metadata differs,
                // or when the write left a different value.
                if (world.func_72805_g(worldX, cell.y, worldZ) != metadata
                        && !world.func_72921_c(worldX, cell.y, worldZ, metadata, 2)) {
                    return;
                }
                // Furniture is configured only after its block is in the world.
                if (furnitureBlock) {
                    FutureBunkerFurniture.configure(world, worldX, cell.y, worldZ, cell.block, cell.meta);
                }
                // Beds and workstations are registered as village points of interest.
                if (cell.block == 10 || cell.block == 12 || cell.block == 13) {
                    VillagePoiData120.registerIfPoi(world, worldX, cell.y, worldZ);
                }
            }
            // Bit index of lootFilled marks a chest as filled, and the data is marked dirty after
            // each chest, so a retry never restocks a chest twice.
            for (int index = 0; index < plan.lootPoints.size(); index++) {
                if ((start.lootFilled & 1 << index) != 0) {
                    continue;
                }
                FutureStructurePlan.LootPoint point = plan.lootPoints.get(index);
                TileEntity entity = world.func_147438_o(originX + point.x, point.y, originZ + point.z);
                // A position without a chest stops placement before placed is set, so the loot
                // point is retried on the next call.
                if (!(entity instanceof TileEntityChest)) { return; }
                // The seed combines the start seed, a fixed salt and the index times a large odd
                // constant, giving each chest its own repeatable sequence.
                Random lootRng = new Random(start.seed ^ 0x4c4f4f54L ^ index * 7146057691288625177L);
                // Bunkers (kind 1) from plan version 2 onward fill chests by the loot point's
                // role; all other starts fill by kind and variant.
                if (start.kind == 1 && start.planVersion >= 2) {
                    FutureLoot.fillBunker((TileEntityChest) entity, point.role, lootRng);
                } else {
                    FutureLoot.fill((TileEntityChest) entity, start.kind, start.variant, lootRng);
                }
                start.lootFilled |= 1 << index;
                data.func_76185_a();
            }
            start.placed = true;
            data.func_76185_a();
        }
        // Runs on every call, keyed by the settlement id as a string. The source is 1 for
        // settlement type 0, 2 for type 3, and 0 otherwise.
        if (plan.eventCenter != null) {
            int source = start.settlementType == 0 ? 1 : (start.settlementType == 3 ? 2 : 0);
            FutureEncounterData.get(world).register(Long.toString(start.settlementId), source,
                originX + plan.eventCenter[0], plan.eventCenter[1], originZ + plan.eventCenter[2]);
        }
        // Each resident needs two air blocks above a solid floor. A blocked spot is skipped and
        // tried again on a later call, and its bit is set only when the spawn succeeds.
        for (int index = 0; index < plan.residents.size(); index++) {
            if ((start.residents & 1 << index) != 0) { continue; }
            int[] position = plan.residents.get(index);
            if (!world.func_147437_c(originX + position[0], position[1], originZ + position[2])
                    || !world.func_147437_c(originX + position[0], position[1] + 1, originZ + position[2])
                    || !world.func_147439_a(originX + position[0], position[1] - 1, originZ + position[2])
                        .func_149688_o().func_76220_a()) {
                continue;
            }
            EntitySurvivor survivor = new EntitySurvivor(world);
            survivor.func_70012_b(originX + position[0] + 0.5D, position[1],
                originZ + position[2] + 0.5D, 0.0F, 0.0F);
            // The first resident becomes a farmer; every other resident becomes an armorer.
            VillagerCareers112.setModernProfession(survivor, index == 0 ? "farmer" : "armorer");
            // Roles come from the seed, so they repeat for the same start. Index 0 gets
            // floorMod(seed, 3), in 0..2; the others get 3 + (seed >>> 8) mod 2, in 3..4. A seed
            // of 10 gives the first resident role 1.
            int role = index == 0 ? (int) Math.floorMod(start.seed, 3L)
                : 3 + (int) Math.floorMod(start.seed >>> 8, 2L);
            survivor.setSurvivorRole(role);
            if (world.func_72838_d(survivor)) {
                start.residents |= 1 << index;
                data.func_76185_a();
            }
        }
        // The guard needs at least one resident entry, because it stands on the first resident's
        // floor height. Its spot is plan point (8,7), or (8,8) for kind 3, rotated by
        // start.rotation.
        if (!start.guardPlaced && !plan.residents.isEmpty()) {
            int[] relative = FutureStructurePlan.rotate(8, start.kind == 3 ? 8 : 7, start.rotation);
            int floor = plan.residents.get(0)[1];
            if (world.func_147437_c(originX + relative[0], floor, originZ + relative[1])
                    && world.func_147437_c(originX + relative[0], floor + 1, originZ + relative[1])
                    && world.func_147439_a(originX + relative[0], floor - 1, originZ + relative[1])
                        .func_149688_o().func_76220_a()) {
                EntityResistance guard = new EntityResistance(world);
                guard.setFighterType((int) Math.floorMod(start.seed, 3L));
                guard.func_70012_b(originX + relative[0] + 0.5D, floor,
                    originZ + relative[1] + 0.5D, 0.0F, 0.0F);
                // The guard's home area is centred on its spawn block with radius 24.
                guard.func_110171_b(originX + relative[0], floor, originZ + relative[1], 24);
                if (world.func_72838_d(guard)) {
                    start.guardPlaced = true;
                    data.func_76185_a();
                }
            }
        }
    }

    /**
     * Special tokens are checked in order: 202 and 203 have fixed values ahead of the device test,
     * and 32 is forced to 0 after it. Device, palette and furniture tokens delegate to their own
     * classes; any other token keeps its planned metadata.
     */
    static int metadata(int token, int planned) {
        if (token == 202) { return 15; }
        if (token == 203) { return 2; }
        if (FutureBunkerDeviceModel.isDevice(token)) {
            return BlockFutureBunkerDevice.metadata(token, planned);
        }
        if (token == 32) { return 0; }
        if (FutureBunkerPalette.isPalette(token)) { return FutureBunkerPalette.metadata(token, planned); }
        return FutureBunkerFurniture.isFurniture(token)
            ? FutureBunkerFurniture.metadata(token, planned) : planned;
    }

    /**
     * Device tokens are split between the laboratory and ordinary device blocks at token 40.
     * Unmapped tokens give air, so their cells clear the spot. Tokens 10, 12 and 13 are the ones
     * place registers as points of interest.
     */
    static Block block(int token) {
        if (FutureBunkerDeviceModel.isDevice(token)) {
            return token >= 40 ? EndOfTheWorld.laboratoryDevices : EndOfTheWorld.devices;
        }
        if (FutureBunkerPalette.isPalette(token)) { return FutureBunkerPalette.block(token); }
        if (FutureBunkerFurniture.isFurniture(token)) { return FutureBunkerFurniture.block(token); }
        switch (token) {
            case 1: return EndOfTheWorld.concrete;
            case 2: return Blocks.field_150411_aY;
            case 3: return EndOfTheWorld.scrap;
            case 4: return Blocks.field_150347_e;
            case 5: return Blocks.field_150468_ap;
            case 6: return Blocks.field_150415_aT;
            case 7: return Blocks.field_150426_aN;
            case 8: return Blocks.field_150462_ai;
            case 9: return Blocks.field_150460_al;
            case 10: return Blocks.field_150324_C;
            case 11: return Blocks.field_150486_ae;
            case 12: return VillagePillageContent.composter;
            case 13: return VillagePillageContent.blastFurnace;
            case 14: return Blocks.field_150446_ar;
            case 15: return Blocks.field_150344_f;
            case 16: return Blocks.field_150364_r;
            case 17: return Blocks.field_150325_L;
            case 18: return Blocks.field_150422_aJ;
            case 19: return Blocks.field_150355_j;
            case 20: return Blocks.field_150458_ak;
            case 21: return Blocks.field_150464_aj;
            case 22: return Blocks.field_150359_w;
            case 23: return Blocks.field_150383_bp;
            case 24: return Blocks.field_150339_S;
            case 25: return Blocks.field_150451_bX;
            case 26: return Blocks.field_150374_bv;
            case 32: return Blocks.field_150342_X;
            case 37: return Blocks.field_150459_bM;
            case 38: return Blocks.field_150469_bN;
            case 39: return Blocks.field_150457_bL;
            case 200: return Blocks.field_150346_d;
            case 201: return Blocks.field_150351_n;
            case 202: return Blocks.field_150406_ce;
            case 203: return Blocks.field_150417_aV;
            case 204: return Blocks.field_150333_U;
            case 205: return Blocks.field_150379_bu;
            case 206: return Blocks.field_150347_e;
            case 207: return Blocks.field_150330_I;
            default: return Blocks.field_150350_a;
        }
    }
}
