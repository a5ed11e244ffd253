/*
 * Tops up villagers and an iron golem in a generated village chunk whose residents are missing.
 * ensureResidents checks for a generated, server-side world and a loaded chunk, then scans the
 * chunk for point-of-interest anchors with findAnchors. It spawns villagers beside anchors until
 * at least MINIMUM_RESIDENTS exist in a wide area, and adds one golem only once that count is
 * reached and no golem is present. safeAdjacent finds a standing spot near an anchor, while
 * canSpawn and loadedCollisionArea keep the spawn checks inside loaded chunks. Professions and
 * yaws come from a random seeded by the world seed and the chunk coordinates.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagePoiType120;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FuturaVillagePopulation120 {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-FuturaVillage120");
    private static final int MINIMUM_RESIDENTS = 2;
    /**
     * Horizontal margin in blocks added on each side of the chunk when counting existing villagers
     * and golems, giving a 368-block square.
     */
    private static final int VILLAGE_ENTITY_RADIUS = 176;

    static void ensureResidents(World world, int chunkX, int chunkZ, boolean villageGenerated) {
        // The anchor flag is passed as true here so the cheap checks run before the chunk scan;
        // the real anchor list is checked below.
        if (!shouldRepairForFixture(
                villageGenerated, world.field_72995_K, true)) {
            return;
        }
        if (!com.teltavel.htgt6.common.util.WorldSafety.isChunkLoaded(
                world, chunkX, chunkZ)) return;

        int minX = chunkX << 4;
        int minZ = chunkZ << 4;
        List<int[]> anchors = findAnchors(world, minX, minZ);
        if (!shouldRepairForFixture(villageGenerated, world.field_72995_K,
                !anchors.isEmpty())) return;

        // The search box spans y from 1 to the world height, and the chunk plus
        // VILLAGE_ENTITY_RADIUS on each side; for chunk 0,0 that is x and z from -176 to 192.
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(minX - VILLAGE_ENTITY_RADIUS,
                1.0D, minZ - VILLAGE_ENTITY_RADIUS,
                minX + 16 + VILLAGE_ENTITY_RADIUS, world.func_72940_L(),
                minZ + 16 + VILLAGE_ENTITY_RADIUS);
        List villagers = world.func_72872_a(EntityVillager.class, area);
        // The chunk coordinates are multiplied by fixed constants and XORed into the world seed,
        // giving each chunk its own repeatable stream.
        Random random = new Random(world.func_72905_C()
                ^ ((long) chunkX * 341873128712L)
                ^ ((long) chunkZ * 132897987541L));
        int spawned = 0;
        // Each anchor gets at most one villager attempt, and the loop stops once existing plus
        // spawned villagers reach two; with one villager already present, at most one is added.
        for (int index = 0; index < anchors.size()
                && villagers.size() + spawned < MINIMUM_RESIDENTS; index++) {
            int[] anchor = anchors.get(index);
            int[] position = safeAdjacent(world, anchor[0], anchor[1], anchor[2], false);
            if (position == null) continue;
            // The profession is drawn from 0 to 4.
            EntityVillager villager = new EntityVillager(world, random.nextInt(5));
            villager.func_70012_b(position[0] + 0.5D, position[1],
                    position[2] + 0.5D, random.nextFloat() * 360F, 0F);
            // A position that fails the collision checks moves on to the next anchor without
            // counting as a spawn.
            if (!canSpawn(world, villager)) continue;
            villager.func_110163_bv();
            // Only spawns that the world accepts are counted.
            if (world.func_72838_d(villager)) spawned++;
        }
        if (spawned > 0) {
            LOGGER.info("Restored {} missing village resident(s) in "
                    + "Futura chunk {},{}",
                    spawned, chunkX, chunkZ);
        }
        // No golem is tried while fewer than two residents exist, or when any golem is already in
        // the search box.
        if (villagers.size() + spawned < MINIMUM_RESIDENTS
                || !world.func_72872_a(EntityIronGolem.class, area).isEmpty()) {
            return;
        }
        for (int[] anchor : anchors) {
            int[] position = safeAdjacent(world, anchor[0], anchor[1], anchor[2], true);
            if (position == null) continue;
            EntityIronGolem golem = new EntityIronGolem(world);
            golem.func_70849_f(false);
            golem.func_70012_b(position[0] + 0.5D, position[1],
                    position[2] + 0.5D, random.nextFloat() * 360F, 0F);
            if (!canSpawn(world, golem)) continue;
            golem.func_110163_bv();
            if (world.func_72838_d(golem)) {
                LOGGER.info("Restored missing village iron golem in "
                        + "Futura chunk {},{}", chunkX, chunkZ);
            }
            // The loop ends after the first golem that passes canSpawn, whether or not the world
            // accepted it, so each call tries at most one golem.
            break;
        }
    }

    /**
     * Scans every column of the chunk from 32 below to 16 above its height-map value, clamped to 2
     * and to world height minus 4; for a surface at 70 that is y 38 to 86.
     */
    private static List<int[]> findAnchors(World world, int minX, int minZ) {
        List<int[]> result = new ArrayList<int[]>();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                int surface = world.func_72976_f(x, z);
                int minY = Math.max(2, surface - 32);
                int maxY = Math.min(world.func_72940_L() - 4, surface + 16);
                for (int y = minY; y <= maxY; y++) {
                    Block block = world.func_147439_a(x, y, z);
                    String poi = VillagePoiType120.forBlock(block);
                    // Door blocks count only when metadata bit 8 is clear; home POIs are kept only
                    // where isHomeHead accepts the position, and other POI types at every block.
                    boolean lowerDoor = block == Blocks.field_150466_ao
                            && (world.func_72805_g(x, y, z) & 8) == 0;
                    if ((poi != null || lowerDoor)
                            && (!"home".equals(poi)
                            || VillagePoiType120.isHomeHead(world, x, y, z))) {
                        result.add(new int[] {x, y, z});
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches square rings of growing Chebyshev distance around the anchor, up to 2 blocks for a
     * villager and 3 for a golem, so nearer rings are tried first. It returns the first column
     * with a solid floor and enough headroom, or null if none has both.
     */
    private static int[] safeAdjacent(World world, int x, int y, int z, boolean golem) {
        int radius = golem ? 3 : 2;
        for (int distance = 1; distance <= radius; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    // Keeps only the ring's border; at distance 2 that is the 16 cells of the 5x5
                    // square minus its 3x3 interior.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != distance) {
                        continue;
                    }
                    int px = x + dx;
                    int pz = z + dz;
                    if (!com.teltavel.htgt6.common.util.WorldSafety.isChunkLoaded(
                            world, px >> 4, pz >> 4)) continue;
                    // Half the footprint around the block centre: the checked area is 0.6 blocks
                    // wide for a villager and 1.4 for a golem.
                    double halfWidth = golem ? 0.7D : 0.3D;
                    if (!loadedCollisionArea(world, px + 0.5D - halfWidth,
                            pz + 0.5D - halfWidth, px + 0.5D + halfWidth,
                            pz + 0.5D + halfWidth)) continue;
                    // Scans downward from two above the anchor to four below, so the highest
                    // fitting spot wins; villagers need two air blocks and golems three.
                    for (int py = Math.min(world.func_72940_L() - 4, y + 2);
                            py >= Math.max(2, y - 4); py--) {
                        Block floor = world.func_147439_a(px, py - 1, pz);
                        if (world.func_147437_c(px, py, pz)
                                && world.func_147437_c(px, py + 1, pz)
                                && (!golem || world.func_147437_c(px, py + 2, pz))
                                && floor.func_149688_o().func_76220_a()) {
                            return new int[] {px, py, pz};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Refuses when any chunk under the box plus its margin is unloaded, before the world's own box
     * checks run. All three of those must pass: the first returns true, the colliding list is
     * empty, and the last returns false.
     */
    private static boolean canSpawn(World world, EntityLiving entity) {
        AxisAlignedBB box = entity.field_70121_D;
        if (!loadedCollisionArea(world, box.field_72340_a, box.field_72339_c,
                box.field_72336_d, box.field_72334_f)) return false;
        return world.func_72855_b(entity.field_70121_D)
                && world.func_72945_a(entity, entity.field_70121_D).isEmpty()
                && !world.func_72953_d(entity.field_70121_D);
    }

    /**
     * Widens the range by one block on each side before converting to chunk coordinates; minX 15.2
     * and maxX 16.8 give blocks 14 to 17, so chunks 0 to 1 are checked.
     */
    private static boolean loadedCollisionArea(World world, double minX,
                                               double minZ, double maxX,
                                               double maxZ) {
        for (int cx = (int) Math.floor(minX) - 1 >> 4;
                cx <= ((int) Math.floor(maxX) + 1) >> 4; cx++) {
            for (int cz = (int) Math.floor(minZ) - 1 >> 4;
                    cz <= ((int) Math.floor(maxZ) + 1) >> 4; cz++) {
                if (!com.teltavel.htgt6.common.util.WorldSafety.isChunkLoaded(
                        world, cx, cz)) return false;
            }
        }
        return true;
    }

    /**
     * Repair happens only for a generated village, on the server side, with at least one anchor.
     */
    public static boolean shouldRepairForFixture(boolean generated,
                                                 boolean remote,
                                                 boolean hasPoiAnchor) {
        return generated && !remote && hasPoiAnchor;
    }

    private FuturaVillagePopulation120() {}
}
