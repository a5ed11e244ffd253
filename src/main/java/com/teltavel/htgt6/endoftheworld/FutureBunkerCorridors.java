package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Clears corridor obstructions of placed bunker chunks (plan versions 2 to 4). Loaded chunks are
 * queued per world and one chunk is processed per world tick with a bounded number of writes.
 */
public final class FutureBunkerCorridors {

    /** Maximum block writes per processed chunk per tick. */
    private static final int WRITE_BUDGET = 64;

    /** Worlds are weak keys: an unloaded world takes its queue with it. */
    private static final Map<World, LinkedHashMap<Long, int[]>> PENDING =
            new WeakHashMap<World, LinkedHashMap<Long, int[]>>();

    private static long key(int x, int z) {
        // x fills the high 32 bits and z the low 32. Masking z stops a negative z sign-extending
        // over x; for example, z = -1 contributes only 0xFFFFFFFF.
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    /**
     * Queues a chunk for clearing if it lies in a future-dimension world and belongs to a bunker
     * site.
     */
    static void enqueue(World world, int chunkX, int chunkZ) {
        if (world.field_72995_K || !(world.field_73011_w instanceof FutureProvider)) {
            return;
        }

        if (FutureBunkerLayout.anchorFor(world.func_72905_C(), chunkX, chunkZ) == null) {
            return;
        }

        LinkedHashMap<Long, int[]> queue = PENDING.get(world);
        if (queue == null) {
            queue = new LinkedHashMap<Long, int[]>();
            PENDING.put(world, queue);
        }
        // Re-queuing a chunk that is already queued keeps its place, because LinkedHashMap
        // insertion order ignores re-inserted keys.
        queue.put(key(chunkX, chunkZ), new int[] {chunkX, chunkZ});
    }

    @SubscribeEvent
    public void load(ChunkDataEvent.Load event) {
        // Both load events may fire for one chunk. The shared key collapses them into a single
        // entry.
        enqueue(event.world, event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    @SubscribeEvent
    public void load(ChunkEvent.Load event) {
        enqueue(event.world, event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    @SubscribeEvent
    public void unload(ChunkEvent.Unload event) {
        /* An unloaded chunk is queued again when it is next loaded. */
        Map<Long, int[]> queue = PENDING.get(event.world);
        if (queue != null) {
            queue.remove(key(event.getChunk().field_76635_g, event.getChunk().field_76647_h));
            if (queue.isEmpty()) {
                PENDING.remove(event.world);
            }
        }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        PENDING.remove(event.world);
    }

    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Runs once per server world tick, at the end phase.
        if (event.phase != TickEvent.Phase.END || world.field_72995_K) {
            return;
        }
        Map<Long, int[]> queue = PENDING.get(world);
        if (queue == null || queue.isEmpty()) {
            return;
        }

        // Takes the oldest queued chunk. At most one chunk is processed per world per tick.
        int[] job = queue.values().iterator().next();
        // The entry is removed before processing, so re-adding it below puts it at the back.
        queue.remove(key(job[0], job[1]));

        /* Only already-loaded chunks are touched. */
        if (WorldSafety.getLoadedChunk(world, job[0], job[1]) != null) {
            int[] anchor = FutureBunkerLayout.anchorFor(world.func_72905_C(), job[0], job[1]);
            if (anchor != null) {
                FutureBunkerComplexData.Start start = FutureBunkerComplexData.get(world)
                        .at(anchor[0], anchor[1]);
                if (start != null && !clear(world, start, job[0], job[1], WRITE_BUDGET)) {
                    /* Unfinished chunks go to the back of the queue. */
                    queue.put(key(job[0], job[1]), job);
                }
            }
        }

        // Drops the empty queue so idle worlds keep no map entry.
        if (queue.isEmpty()) {
            PENDING.remove(world);
        }
    }

    /**
     * Replaces the chunk's planned corridor obstructions with air, writing at most {@code budget}
     * blocks. Returns whether the chunk is done; {@code false} when the budget ran out or a write
     * failed.
     */
    static boolean clear(World world, FutureBunkerComplexData.Start start, int chunkX, int chunkZ, int budget) {
        // Ineligible records report done, so they are not re-queued.
        if (world.field_72995_K || start.rejected || start.planVersion < 2 || start.planVersion >= 5) {
            return true;
        }
        int localX = chunkX - start.x;
        int localZ = chunkZ - start.z;
        if (!FutureBunkerComplexPlan.containsOffset(localX, localZ)) {
            return true;
        }
        FutureBunkerComplexData.Progress progress = start.peekProgress(localX, localZ);
        // A chunk whose slice is not yet placed reports done here. place() queues it again after
        // placing.
        if (progress == null || !progress.placed) {
            return true;
        }
        FutureBunkerComplexPlan.Slice plan = FutureBunkerComplexPlan.build(localX, localZ,
                start.entranceHeight == 0 ? 64 : start.entranceHeight, start.seed, start.planVersion);

        Block expected = FutureBunkerPalette.block(66);
        int metadata = FutureBunkerPalette.metadata(66, 0);
        int writes = 0;
        for (FutureStructurePlan.Cell cell : plan.corridorObstructions) {
            int blockX = chunkX * 16 + cell.x;
            int blockZ = chunkZ * 16 + cell.z;
            /* Only the exact obstruction block without a tile entity is removed. */
            if (world.func_147439_a(blockX, cell.y, blockZ) == expected
                    && world.func_72805_g(blockX, cell.y, blockZ) == metadata
                    && world.func_147438_o(blockX, cell.y, blockZ) == null) {
                // The budget is checked before each write, so at most budget blocks change per
                // call. false then means obstructions remain.
                if (writes >= budget) {
                    return false;
                }
                if (!world.func_147465_d(blockX, cell.y, blockZ, Blocks.field_150350_a, 0, 2)) {
                    return false;
                }
                writes++;
            }
        }
        return true;
    }
}
