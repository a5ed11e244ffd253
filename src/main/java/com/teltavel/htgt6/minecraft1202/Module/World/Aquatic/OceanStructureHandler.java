/*
 * Generates shipwrecks in the overworld by giving each 24-by-24-chunk region one candidate chunk,
 * derived by StructurePlacement120 from the world seed. The wreck is built from whichever
 * decorating or freshly loaded chunk its footprint overlaps. Both event handlers map the current
 * chunk to its region and pass the 3-by-3 block of regions around it to tryDeferredStart. That
 * method rejects unsuitable candidates, then picks a template and rotation, finds a base height,
 * generates the wreck and records it. findNearestShipwreckCandidate reuses the same candidate
 * scheme to locate the closest beach or ocean candidate.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.DeferredStructurePlan120;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Data.Aquatic.AquaticStructureData;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.event.terraingen.DecorateBiomeEvent;
import net.minecraftforge.event.world.ChunkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class OceanStructureHandler {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Shipwrecks");
    /**
     * Side length of a placement region in chunks, shared by both handlers and the locator;
     * changing it changes which region each chunk maps to, and so where wrecks appear.
     */
    private static final int REGION_SIZE_CHUNKS = 24;

    @SubscribeEvent
    public void onDecorate(DecorateBiomeEvent.Post event) {
        // Skips non-overworld worlds and worlds whose world-info flag func_76089_r is false; the
        // event coordinates are floor-divided by 16, so they are treated as block coordinates,
        // e.g. -40 becomes chunk -3.
        if (!HiTech6MultiWorld.isOverworld(event.world)
                || !event.world.func_72912_H().func_76089_r()) return; int chunkX = floorDiv(event.chunkX, 16);
        int chunkZ = floorDiv(event.chunkZ, 16);
        // Regions are 24 chunks wide with floored division, so chunks 0 to 23 form region 0 and
        // chunk -1 falls in region -1.
        int regionX = floorDiv(chunkX, REGION_SIZE_CHUNKS);
        int regionZ = floorDiv(chunkZ, REGION_SIZE_CHUNKS);
        // Neighbouring regions are checked too, because a wreck centred in another region's
        // candidate chunk can extend across the border into this chunk.
        for (int rx = regionX - 1; rx <= regionX + 1; rx++) {
            for (int rz = regionZ - 1; rz <= regionZ + 1; rz++) {
                tryDeferredStart(event.world, chunkX, chunkZ, rx, rz);
            }
        }
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.world instanceof World)) return;
        World world = (World) event.world;
        // Retries on reload for chunks flagged by field_76646_k in a non-remote overworld world,
        // giving candidates whose chunk was not loaded at decoration time another chance; here the
        // chunk coordinates are used directly, with no division.
        if (world.field_72995_K
                || !HiTech6MultiWorld.isOverworld(world)
                || !world.func_72912_H().func_76089_r()
                || !event.getChunk().field_76646_k) return; int chunkX = event.getChunk().field_76635_g;
        int chunkZ = event.getChunk().field_76647_h;
        int regionX = floorDiv(chunkX, REGION_SIZE_CHUNKS);
        int regionZ = floorDiv(chunkZ, REGION_SIZE_CHUNKS);
        for (int rx = regionX - 1; rx <= regionX + 1; rx++) {
            for (int rz = regionZ - 1; rz <= regionZ + 1; rz++) {
                tryDeferredStart(world, chunkX, chunkZ, rx, rz);
            }
        }
    }

    /**
     * Tries to place the single wreck of region (regionX, regionZ) while the given chunk is being
     * decorated or loaded; every failed check just returns, so the region can be tried again from
     * later events.
     */
    private static void tryDeferredStart(World world, int decoratingChunkX, int decoratingChunkZ, int regionX, int regionZ) {
        int[] candidate = StructurePlacement120.candidate(
                world.func_72905_C(),
                regionX,
                regionZ,
                StructurePlacement120.SHIPWRECK);
        // Centre block of the candidate chunk, e.g. chunk 3 gives block 56 and chunk -2 gives -24.
        int centerX = (candidate[0] << 4) + 8;
        int centerZ = (candidate[1] << 4) + 8;
        // Without the candidate chunk loaded the biome and terrain cannot be read, so placement
        // waits for a later event.
        if (!WorldSafety.isChunkLoaded(world, candidate[0], candidate[1])) {
            return;
        }

        BiomeGenBase biome = world.func_72807_a(centerX, centerZ);
        // The biome at the centre alone decides between the beached and ocean variants; isBeach
        // excludes stone beaches.
        boolean beached = isBeach(biome);
        if (!beached && !isOcean(biome)) return;

        // This second random takes the same seed, region and structure kind as the candidate; the
        // template is drawn before the rotation, so reordering these calls changes both choices.
        Random random = StructurePlacement120.randomAfterCandidate(
                world.func_72905_C(),
                regionX,
                regionZ,
                StructurePlacement120.SHIPWRECK);
        String[] choices = beached
                ? WorldGenVanillaShipwreck.BEACHED_TEMPLATES
                : WorldGenVanillaShipwreck.OCEAN_TEMPLATES;
        String template = choices[random.nextInt(choices.length)];
        WorldGenVanillaShipwreck shipwreck = new WorldGenVanillaShipwreck(template, random.nextInt(4));

        // The footprint is centred on the chunk centre with integer halving, e.g. width 21 at
        // centre 56 spans blocks 46 to 66.
        int startX = centerX - shipwreck.getWidth() / 2;
        int startZ = centerZ - shipwreck.getDepth() / 2;
        int maximumX = startX + shipwreck.getWidth() - 1;
        int maximumZ = startZ + shipwreck.getDepth() - 1;
        // Only a chunk the footprint overlaps may build the wreck, and the record check below
        // stops a second overlapping chunk from building it again.
        if (!DeferredStructurePlan120.chunkIntersects(
                decoratingChunkX,
                decoratingChunkZ,
                startX,
                startZ,
                maximumX,
                maximumZ)) {
            return;
        }
        // Keyed by structure name and centre block rather than start position, so the chosen
        // template and rotation do not affect the key.
        if (AquaticStructureData.isGeneratedTarget(world, "shipwreck", centerX, centerZ)) {
            return;
        }
        // Every chunk under the footprint must report ready terrain, with the active chunk passed
        // along to that check.
        if (!isAreaReady(
                world,
                startX,
                startZ,
                shipwreck.getWidth(),
                shipwreck.getDepth(),
                decoratingChunkX,
                decoratingChunkZ)) {
            return;
        }

        // Both finders return -1 on failure, which the baseY >= 2 test below rejects.
        int baseY = beached
                ? findBeachBase(world, startX, startZ, shipwreck.getWidth(), shipwreck.getDepth(), shipwreck.getHeight(), random)
                : findOceanBase(world, startX, startZ, shipwreck.getWidth(), shipwreck.getDepth());
        // The target is recorded only when the generator reports success, so a failed attempt can
        // be retried later.
        if (baseY >= 2 && shipwreck.func_76484_a(world, random, startX, baseY, startZ)) {
            AquaticStructureData.record(world, "shipwreck", centerX, centerZ);
            LOGGER.info("Generated {} shipwreck '{}' at {},{},{} in biome '{}'",
                    beached ? "beached" : "ocean",
                    template,
                    startX,
                    baseY,
                    startZ,
                    biome.field_76791_y);
        }
    }

    /**
     * Returns the centre block {x, z} of the nearest candidate within five regions in each
     * direction whose biome is beach or ocean, or null when none qualify; biomes come from the
     * biome source func_72959_q, and the generated record is not consulted.
     */
    public static int[] findNearestShipwreckCandidate(World world, int blockX, int blockZ) {
        int sourceChunkX = floorDiv(blockX, 16);
        int sourceChunkZ = floorDiv(blockZ, 16);
        int sourceRegionX = floorDiv(sourceChunkX, REGION_SIZE_CHUNKS);
        int sourceRegionZ = floorDiv(sourceChunkZ, REGION_SIZE_CHUNKS);
        int[] nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (int rx = sourceRegionX - 5; rx <= sourceRegionX + 5; rx++) {
            for (int rz = sourceRegionZ - 5; rz <= sourceRegionZ + 5; rz++) {
                int[] candidate = StructurePlacement120.candidate(
                        world.func_72905_C(),
                        rx,
                        rz,
                        StructurePlacement120.SHIPWRECK);
                int x = candidate[0] * 16 + 8;
                int z = candidate[1] * 16 + 8;
                BiomeGenBase biome = world.func_72959_q().func_76935_a(x, z);
                if (!isBeach(biome) && !isOcean(biome)) continue;
                // Differences are squared in long, avoiding the int overflow that squaring
                // differences of tens of thousands of blocks would cause.
                long dx = x - (long) blockX;
                long dz = z - (long) blockZ;
                long distance = dx * dx + dz * dz;
                // Strict less-than keeps the first candidate found on ties, scanning rx then rz in
                // ascending order.
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new int[]{x, z};
                }
            }
        }
        return nearest;
    }

    private static boolean isBeach(BiomeGenBase biome) {
        // Stone beaches never count as beaches.
        if (biome == BiomeGenBase.field_150576_N) return false;
        // The stone beach test runs first so that a BEACH dictionary tag cannot admit it.
        return biome == BiomeGenBase.field_76787_r
                || biome == BiomeGenBase.field_150577_O
                || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.BEACH);
    }

    private static boolean isOcean(BiomeGenBase biome) {
        // Vanilla ocean biomes, the two warm oceans from OceanBiomeRegistry and any biome tagged
        // OCEAN in the Forge dictionary all qualify.
        return biome == BiomeGenBase.field_76771_b
                || biome == BiomeGenBase.field_150575_M
                || biome == BiomeGenBase.field_76776_l
                || biome == OceanBiomeRegistry.warmOcean
                || biome == OceanBiomeRegistry.deepWarmOcean
                || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN);
    }

    /**
     * Sinks a beached wreck partly into the ground: one above the lowest top block under the
     * footprint, minus half the template height and 0 to 2 more, e.g. lowest surface 64 and height
     * 9 give 58 to 60; any column whose top block is 0 or lower aborts with -1.
     */
    private static int findBeachBase(World world, int x, int z, int width, int depth, int height, Random random) {
        int lowestSurface = Integer.MAX_VALUE;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < depth; dz++) {
                int surface = WorldSafety.getSafeTopBlock(world,x + dx, z + dz) + 1;
                if (surface <= 1) return -1;
                lowestSurface = Math.min(lowestSurface, surface);
            }
        }
        return lowestSurface - height / 2 - random.nextInt(3);
    }

    /**
     * Averages the sea floor over every footprint column with truncation, e.g. a total of 1250
     * over 20 columns gives 62; any column without a floor, or without water just above its floor,
     * aborts with -1.
     */
    private static int findOceanBase(World world, int x, int z, int width, int depth) {
        int total = 0;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < depth; dz++) {
                int floor = findSeaFloor(world, x + dx, z + dz);
                if (floor < 1 || !isWater(WorldSafety.getSafeBlock(world, x + dx, floor + 1, z + dz))) {
                    return -1;
                }
                total += floor;
            }
        }
        return total / (width * depth);
    }

    /**
     * Scans down to y 2 for the first block that is not air, water, ice or packed ice, so water
     * and ice sheets never count as floor; returns -1 when the chunk is unloaded or nothing is
     * found.
     */
    private static int findSeaFloor(World world, int x, int z) {
        if (!WorldSafety.isChunkLoaded(world, x >> 4, z >> 4)) return -1;
        // The start height is clamped to between 2 and world height minus 2, keeping the loop in
        // range whatever the top block reports.
        int top = Math.min(world.func_72940_L() - 2, Math.max(2, WorldSafety.getSafeTopBlock(world,x, z)));
        for (int y = top; y > 1; y--) {
            Block block = WorldSafety.getSafeBlock(world, x, y, z);
            if (block != Blocks.field_150350_a
                    && !isWater(block)
                    && block != Blocks.field_150432_aD
                    && block != Blocks.field_150403_cj) {
                return y;
            }
        }
        return -1;
    }

    private static boolean isAreaReady(World world,
                                       int x,
                                       int z,
                                       int width,
                                       int depth,
                                       int activeChunkX,
                                       int activeChunkZ) {
        // Chunk bounds use arithmetic shifts, which floor negatives, e.g. blocks -20 to 5 cover
        // chunks -2 to 0.
        int maxX = x + width - 1;
        int maxZ = z + depth - 1;
        for (int chunkX = x >> 4; chunkX <= (maxX >> 4); chunkX++) {
            for (int chunkZ = z >> 4; chunkZ <= (maxZ >> 4); chunkZ++) {
                if (!WorldSafety.isChunkTerrainReady(
                        world,
                        chunkX,
                        chunkZ,
                        activeChunkX,
                        activeChunkZ)) return false;
            }
        }
        return true;
    }

    private static boolean isWater(Block block) {
        // Matches still and flowing water directly, plus any other block of water material.
        return block == Blocks.field_150355_j
                || block == Blocks.field_150358_i
                || block.func_149688_o() == Material.field_151586_h;
    }

    /**
     * Integer division rounded toward negative infinity, e.g. floorDiv(-1, 24) is -1 where plain
     * division gives 0; the correction assumes a positive divisor, as every call here passes.
     */
    private static int floorDiv(int value, int divisor) {
        int result = value / divisor;
        return (value < 0 && value % divisor != 0) ? result - 1 : result;
    }

}
