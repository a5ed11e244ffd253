/*
 * Changes monster spawning inside Pillager outposts. list returns the original spawn list unless
 * the position lies within an outpost; there it returns a list holding only a pillager entry, or
 * an empty list. contains(world) finds nearby outpost starts in the world's saved data and
 * rebuilds each layout. contains(plan) then tests the point against that layout's combined bounds.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.VillageAndPillage;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.PillagerOutpostData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class OutpostSpawnRuntime120 {
    public static List list(
            Object worldObject,
            Object creatureType,
            int x,
            int y,
            int z,
            List original) {
        if (!(worldObject instanceof World)
                || creatureType != EnumCreatureType.monster) {
            return original;
        }
        World world = (World) worldObject;
        if (!contains(world, x, y, z)) return original;
        List<BiomeGenBase.SpawnListEntry> out =
                new ArrayList<BiomeGenBase.SpawnListEntry>();
        // When the world is peaceful or doMobSpawning is off, the empty list is still returned
        // instead of the original, so no monster spawns inside the outpost.
        if (world.field_73013_u != EnumDifficulty.PEACEFUL
                && world.func_82736_K().func_82766_b("doMobSpawning")) {
            out.add(new BiomeGenBase.SpawnListEntry(
                    EntityPillager.class, 1, 1, 1));
        }
        return out;
    }

    public static boolean contains(World world, int x, int y, int z) {
        // Client worlds and dimensions other than the overworld never report an outpost.
        if (world == null || world.field_72995_K || !HiTech6MultiWorld.isOverworld(world)) {
            return false;
        }
        PillagerOutpostData120 data = (PillagerOutpostData120)
                world.func_72943_a(
                        PillagerOutpostData120.class,
                        "HTGT6PillagerOutposts");
        if (data == null) return false;
        // The block position is converted to chunk coordinates for the search. A start that is
        // rejected, or that has no slice for its own chunk, is skipped.
        for (PillagerOutpostData120.Start start : data.startsNear(
                x >> 4,
                z >> 4,
                7)) {
            if (start.rejected
                    || !data.hasSlice(start, start.chunkX, start.chunkZ)) {
                continue;
            }
            // The layout is recomputed on every query.
            JigsawPlacementRuntime120.Result plan =
                    PillagerOutpostGenerator.layout(start);
            if (plan != null && contains(plan, x, y, z)) return true;
        }
        return false;
    }

    public static boolean contains(
            JigsawPlacementRuntime120.Result plan,
            int x,
            int y,
            int z) {
        // The first piece replaces these sentinels. With no pieces they remain, and the isEmpty
        // check returns false. The margin arithmetic widens to long, so extreme coordinates cannot
        // overflow. Example: pieces spanning x 100 to 130 accept x from 88 to 142.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (JigsawPlacementRuntime120.Piece piece : plan.pieces) {
            JigsawPlacementRuntime120.Box box = piece.box();
            minX = Math.min(minX, box.minX);
            minY = Math.min(minY, box.minY);
            minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX);
            maxY = Math.max(maxY, box.maxY);
            maxZ = Math.max(maxZ, box.maxZ);
        }
        // 12-block margin around the combined bounds of all pieces.
        return !plan.pieces.isEmpty()
                && x >= minX - 12L
                && x <= maxX + 12L
                && y >= minY - 12L
                && y <= maxY + 12L
                && z >= minZ - 12L
                && z <= maxZ + 12L;
    }

    private OutpostSpawnRuntime120() {
    }
}
