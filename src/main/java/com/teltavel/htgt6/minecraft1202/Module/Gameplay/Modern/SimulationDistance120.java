/*
 * Limits server-side updates of entities, tile entities, chunk sets and scheduled block ticks to
 * chunks that allows accepts. allows passes a chunk if it is in the persistent chunk map, within 8
 * chunks of spawn in dimension 0 when func_76567_e holds, or within the clamped distance of any
 * non-spectator player. entity and tile call their update only when the chunk passes; active
 * prunes a chunk set in place, and select moves due tick entries from the tree into ready.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.NextTickListEntry;
import net.minecraft.world.World;

public final class SimulationDistance120 {

    /**
     * Used by distance whenever the config value does not apply; volatile makes a write on one
     * thread visible to readers on others.
     */
    public static volatile int clientDistance = 10;

    private SimulationDistance120() {
    }

    public static int clamp(int value) {
        // Range is 5 to 32 chunks, e.g. 40 becomes 32 and 2 becomes 5.
        return Math.max(5, Math.min(32, value));
    }

    public static int distance() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return clamp(server != null && server.func_71262_S() ? HTGT6Config.SIMULATION_DISTANCE : clientDistance);
    }

    public static boolean within(int x, int z, int px, int pz, int radius) {
        // Square test in chunk units; the long casts keep the subtraction from overflowing for
        // extreme int coordinates.
        return Math.abs((long)x - px) <= radius && Math.abs((long)z - pz) <= radius;
    }

    public static boolean allows(World world, int cx, int cz) {
        // A null world, or one with field_72995_K set, is never restricted.
        if (world == null || world.field_72995_K) return true;
        if (world.getPersistentChunks().containsKey(new ChunkCoordIntPair(cx, cz))) return true;
        if (world.field_73011_w != null && world.field_73011_w.field_76574_g == 0 && world.field_73011_w.func_76567_e()) {
            ChunkCoordinates spawn = world.func_72861_E();
            if (within(cx, cz, spawn.field_71574_a >> 4, spawn.field_71573_c >> 4, 8)) return true;
        }
        int radius = distance();
        for (Object raw : world.field_73010_i) {
            EntityPlayer p = (EntityPlayer)raw;
            // Shifting by 4 turns block coordinates into chunk coordinates; players for whom
            // Spectator120.is holds keep no chunks active.
            if (!Spectator120.is(p) && within(cx, cz, MathHelper.func_76128_c(p.field_70165_t) >> 4,
                MathHelper.func_76128_c(p.field_70161_v) >> 4, radius)) return true;
        }
        return false;
    }

    public static void entity(World world, Entity entity) {
        // Players and entities whose field_70153_n is a player always update, wherever they are.
        if (entity instanceof EntityPlayer || entity.field_70153_n instanceof EntityPlayer
            || allows(world, MathHelper.func_76128_c(entity.field_70165_t) >> 4,
                MathHelper.func_76128_c(entity.field_70161_v) >> 4))
            world.func_72870_g(entity);
    }

    public static void tile(TileEntity tile) {
        if (allows(tile.func_145831_w(), tile.field_145851_c >> 4, tile.field_145849_e >> 4))
            tile.func_145845_h();
    }

    public static Set active(Set chunks, World world) {
        if (!world.field_72995_K) {
            for (Iterator it = chunks.iterator(); it.hasNext();) {
                ChunkCoordIntPair c = (ChunkCoordIntPair)it.next();
                // Removes from the caller's set and returns that same set.
                if (!allows(world, c.field_77276_a, c.field_77275_b)) it.remove();
            }
        }
        return chunks;
    }

    public static void select(World world, boolean force, SortedSet<NextTickListEntry> tree,
        Set<NextTickListEntry> hash, List<NextTickListEntry> ready) {
        int count = 0;
        Map<Long, Boolean> allowed = new HashMap<Long, Boolean>();
        // At most 1000 entries are moved per call; the rest wait for a later call.
        for (Iterator<NextTickListEntry> it = tree.iterator(); it.hasNext() && count < 1000;) {
            NextTickListEntry entry = it.next();
            // Unless force is set, the first entry whose field_77180_e is past func_82737_E ends
            // the loop, and no later entry in the tree is looked at.
            if (!force && entry.field_77180_e > world.func_82737_E()) break;
            int cx = entry.field_77183_a >> 4;
            int cz = entry.field_77182_c >> 4;
            // cx fills the high 32 bits and cz the low 32, masked so a negative cz cannot flip
            // cx's bits; e.g. cx 1, cz -1 gives 0x1FFFFFFFF.
            long key = ((long)cx << 32) ^ ((long)cz & 0xffffffffL);
            Boolean tick = allowed.get(key);
            if (tick == null) {
                tick = Boolean.valueOf(allows(world, cx, cz));
                allowed.put(key, tick);
            }
            // Entries in chunks that fail stay in both tree and hash and do not count toward the
            // 1000.
            if (!tick.booleanValue()) continue;
            it.remove();
            hash.remove(entry);
            ready.add(entry);
            ++count;
        }
    }
}
