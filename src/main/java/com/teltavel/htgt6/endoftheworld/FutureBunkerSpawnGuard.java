/*
 * Prevents new cyborg entities from appearing inside placed bunker structures. checkSpawn denies
 * spawn checks at protected positions. joined cancels a cyborg joining a world whose field_72995_K
 * is false only if it is not in the existing set, has field_70173_aa 0 and has field_70175_ag
 * false; otherwise it records the entity so later joins pass. restored lets other code
 * pre-register loaded entities. protectedAt first tests complex bunkers through their anchor
 * chunk, then falls back to legacy per-chunk structures.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;

/**
 * Suppresses new cyborgs inside placed underground bunker rooms.
 */
public final class FutureBunkerSpawnGuard {
    /**
     * Weak keys let entries drop once an entity is garbage collected, and the synchronized wrapper
     * serialises access from the event handlers and restored.
     */
    private static final Set<Entity> existing =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Entity, Boolean>()));

    /**
     * Only records entities that have a world whose field_72995_K is false.
     */
    static void restored(Entity entity) {
        if (entity.field_70170_p != null && !entity.field_70170_p.field_72995_K) {
            existing.add(entity);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void checkSpawn(LivingSpawnEvent.CheckSpawn e) {
        if (e.entityLiving instanceof CyborgFaction && protectedAt(e.world, e.x, e.y, e.z)) {
            e.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void joined(EntityJoinWorldEvent e) {
        Entity entity = e.entity;
        if (e.world.field_72995_K || !(entity instanceof CyborgFaction)) return;
        if (!existing.contains(entity) && entity.field_70173_aa == 0 && !entity.field_70175_ag
                && protectedAt(e.world, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v)) {
            e.setCanceled(true);
        } else {
            existing.add(entity);
        }
    }

    public static boolean protectedAt(World world, double x, double y, double z) {
        // Rejects non-finite coordinates, x or z outside the int range so the floor calls below
        // stay within int, and y outside 1..254.
        if (world == null || world.field_72995_K
                || !(world.field_73011_w instanceof FutureProvider)
                || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
                || x < -2147483648.0D || x >= 2147483647.0D
                || z < -2147483648.0D || z >= 2147483647.0D
                || y < 1.0D || y > 254.0D) return false;

        int wx = MathHelper.func_76128_c(x);
        int wy = MathHelper.func_76128_c(y);
        int wz = MathHelper.func_76128_c(z);
        // The arithmetic shift gives the chunk coordinate and also rounds negatives down: wx -1
        // gives -1, and wx 33 gives 2.
        int cx = wx >> 4;
        int cz = wz >> 4;

        final int[] anchor = FutureBunkerLayout.anchorFor(world.func_72905_C(), cx, cz);
        if (anchor != null) {
            FutureBunkerComplexData.Start complex =
                FutureBunkerComplexData.get(world).at(anchor[0], anchor[1]);
            if (complex != null && !complex.rejected
                    && complex.planVersion >= 1
                    && complex.planVersion <= 7) {
                FutureBunkerComplexData.Progress progress =
                    complex.peekProgress(cx - complex.x, cz - complex.z);
                if (progress != null && progress.placed
                        && insideComplex(complex, wx - complex.x * 16, wy, wz - complex.z * 16)) {
                    return true;
                }
            }
        }

        // Legacy structures protect only when placed and of kind 1. The &15 mask gives in-chunk
        // coordinates even for negatives, so wx -1 becomes 15.
        FutureStructureData.Start legacy = FutureStructureData.get(world).at(cx, cz);
        return legacy != null && legacy.placed && legacy.kind == 1
            && insideLegacy(legacy, wx & 15, wy, wz & 15);
    }

    private static boolean insideComplex(FutureBunkerComplexData.Start start, int x, int y, int z) {
        // The protected band is y 20..51. The hub square 0..15 and two crossing corridors (x
        // -56..71 at z 5..10, and z -56..71 at x 5..10) are checked first.
        int bottom = 20;
        int top = bottom + 32;
        // The shaft column at local (8, 8) is protected from the band top up to, but not
        // including, entranceHeight.
        if (x == 8 && z == 8 && y >= top && y < start.entranceHeight) return true;
        if (y < bottom || y >= top) return false;
        if (rect(x, z, 0, 0, 15, 15) || rect(x, z, -56, 5, 71, 10)
                || rect(x, z, 5, -56, 10, 71)) return true;

        // Each level is 8 high, so y 37 gives (37 - 20) / 8 = 2.
        int level = (y - bottom) / 8;
        java.util.List<FutureBunkerComplexPlan.Room> layout = FutureBunkerComplexPlan.roomsForVersion(start.planVersion);
        for (FutureBunkerComplexPlan.Room room : layout) {
            if (room.level != level) continue;
            if (rect(x, z, room.x1, room.z1, room.x2, room.z2)) return true;
            // Each room's door passage is six cells wide (doorX-3..doorX+2) and runs in z from the
            // door to the corridor band 5..10, whichever side the door is on.
            if (rect(x, z, room.doorX() - 3, Math.min(room.doorZ(), 5),
                    room.doorX() + 2, Math.max(room.doorZ(), 10))) return true;
        }
        return false;
    }

    private static boolean insideLegacy(FutureStructureData.Start start, int x, int y, int z) {
        int lowest = 255;
        for (int cx = 2; cx <= 13; cx++) {
            for (int cz = 2; cz <= 13; cz++) {
                lowest = Math.min(lowest, start.heights[cx + cz * 16]);
            }
        }
        // For version 1 the floor is 7 below the lowest inner column and the rooms are 6 high;
        // other versions use 27 and 25. With lowest 64 and version 1, rooms occupy y 57..62.
        int floor = lowest - (start.planVersion == 1 ? 7 : 27);
        int rooms = start.planVersion == 1 ? 6 : 25;
        if (y >= floor && y < floor + rooms && rect(x, z, 2, 2, 13, 13)) return true;

        // The shaft sits at (4, 4) or (11, 4) after rotation and runs from the room top up to, but
        // not including, the recorded height of its own column.
        int[] shaft = FutureStructurePlan.rotate(
            start.planVersion == 1 ? 4 : 11, 4, start.rotation);
        return x == shaft[0] && z == shaft[1] && y >= floor + rooms
            && y < start.heights[x + z * 16];
    }

    /**
     * Bounds are inclusive on both ends.
     */
    private static boolean rect(int x, int z, int x1, int z1, int x2, int z2) {
        return x >= x1 && x <= x2 && z >= z1 && z <= z2;
    }
}
