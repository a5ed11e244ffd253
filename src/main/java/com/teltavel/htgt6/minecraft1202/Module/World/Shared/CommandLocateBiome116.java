/*
 * Implements /locatebiome as a search spread over server ticks. Running the command checks the
 * biome and queues a Job for the sender. A tick handler then works through the shared static queue
 * within about 2 ms per tick, and each job samples columns in a square spiral around its origin
 * until it finds the biome or passes RADIUS. Jobs are dropped when their world unloads, when the
 * sender changes world, or when they finish.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

public final class CommandLocateBiome116 extends CommandBase {
    /**
     * The search fails once the ring radius exceeds this many blocks, so the ring at exactly 6400
     * is still sampled in full.
     */
    public static final int RADIUS = 6400;
    public static final int STEP = 8;
    /**
     * Static, so every instance shares this one queue.
     */
    private static final ArrayDeque<Job> JOBS = new ArrayDeque<Job>();
    /**
     * Ensures only the first constructed instance subscribes, so the shared queue is ticked once
     * per tick.
     */
    private static boolean registered;

    public CommandLocateBiome116() {
        if (!registered) {
            registered = true;
            FMLCommonHandler.instance().bus().register(this);
            MinecraftForge.EVENT_BUS.register(this);
        }
    }

    @Override
    public String func_71517_b() {
        return "locatebiome";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/locatebiome <biome>";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length != 1) throw new WrongUsageException(func_71518_a(sender));
        BiomeGenBase biome = CommandFindBiome120.resolve(args[0]);
        if (biome == null) throw new CommandException("Unknown biome: " + args[0]);
        if (CommandFindBiome120.isCaveBiome(biome)) {
            throw new CommandException("Use /findbiome for 1.20 cave biomes; /locatebiome uses the 1.16 surface search");
        }
        World world = sender.func_130014_f_();
        if (world == null || world.field_72995_K) throw new CommandException("No server world for biome search");
        // A sender that runs the command again replaces its earlier search instead of adding a
        // second one; senders are matched by identity.
        for (Iterator<Job> it = JOBS.iterator(); it.hasNext();) {
            if (it.next().sender == sender) it.remove();
        }
        // Checked after the removal, so replacing a search never counts against the 16-job cap.
        if (JOBS.size() >= 16) throw new CommandException("Biome search queue is full; retry later");
        ChunkCoordinates origin = sender.func_82114_b();
        JOBS.add(new Job(sender, world, biome, origin.field_71574_a, origin.field_71573_c));
        sender.func_145747_a(new ChatComponentText("Searching for " + biome.field_76791_y + " (without loading chunks)..."));
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        return new CommandFindBiome120().func_71516_a(sender, args);
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        for (Iterator<Job> it = JOBS.iterator(); it.hasNext();) {
            if (it.next().world == event.world) it.remove();
        }
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        long deadline = System.nanoTime() + 2_000_000L;
        // count is the queue size on entry, so each job gets at most one turn per tick even though
        // unfinished jobs are appended again.
        for (int count = JOBS.size(); count-- > 0 && !JOBS.isEmpty() && System.nanoTime() < deadline;) {
            Job job = JOBS.removeFirst();
            // A job whose sender is now in another world, or whose advance returns true, is
            // dropped; any other job goes to the back of the queue.
            if (job.sender.func_130014_f_() != job.world || job.advance(deadline)) continue;
            JOBS.addLast(job);
        }
    }

    private static final class Job {
        final ICommandSender sender;
        final World world;
        final BiomeGenBase target;
        final int ox;
        final int oz;
        /**
         * radius 0 means the origin is still unsampled; edge (0 to 3) and index give the position
         * along the current square ring.
         */
        int radius;
        int edge;
        int index;

        Job(ICommandSender sender, World world, BiomeGenBase target, int x, int z) {
            this.sender = sender;
            this.world = world;
            this.target = target;
            ox = x;
            oz = z;
        }

        /**
         * Returns true when the job is done, found or exhausted, and false when the deadline ends
         * its turn. Each ring of radius r has 4 edges of 2r/STEP samples, so no corner is
         * repeated; for r = 8 the order is (-8,-8), (0,-8), (8,-8), (8,0), (8,8), (0,8), (-8,8),
         * (-8,0).
         */
        boolean advance(long deadline) {
            do {
                int dx;
                int dz;
                if (radius == 0) {
                    dx = 0;
                    dz = 0;
                    radius = STEP;
                } else {
                    int offset = -radius + index * STEP;
                    dx = edge == 0 ? offset : edge == 1 ? radius : edge == 2 ? -offset : -radius;
                    dz = edge == 0 ? -radius : edge == 1 ? offset : edge == 2 ? radius : -offset;
                    if (++index >= 2 * radius / STEP) {
                        index = 0;
                        if (++edge == 4) {
                            edge = 0;
                            radius += STEP;
                        }
                    }
                }
                int x = ox + dx;
                int z = oz + dz;
                // Asks the world's biome source for the column, so no chunk has to be loaded;
                // biomes are then compared by numeric id.
                BiomeGenBase biome = world.func_72959_q().func_76935_a(x, z);
                if (biome != null && biome.field_76756_M == target.field_76756_M) {
                    // The distance is the straight-line offset, truncated; dx and dz are widened
                    // to long before squaring.
                    sender.func_145747_a(new ChatComponentText("Located " + target.field_76791_y
                            + " at [" + x + ", ~, " + z + "] ("
                            + (int) Math.sqrt((long) dx * dx + (long) dz * dz) + " blocks)"));
                    return true;
                }
                if (radius > RADIUS) {
                    sender.func_145747_a(new ChatComponentText("Biome not found within "
                            + RADIUS + " blocks: " + target.field_76791_y));
                    return true;
                }
            } while (System.nanoTime() < deadline);
            return false;
        }
    }
}
