/*
 * Runs /futurabiomes check or apply as a background job. The job walks a square of chunks around
 * the sender one chunk per server tick, passes each loaded chunk to FuturaBiomeRepair120, and when
 * applying resends changed chunks through FuturaBiomeNetwork118. A single static Job is shared
 * across instances. The command only creates it; the tick handler advances it and clears it when
 * it finishes, fails, its world unloads, or the sender leaves that world or loses permission.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeNetwork118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeRepair120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.apache.logging.log4j.LogManager;

public final class CommandFuturaBiomes120 extends CommandBase {
    /**
     * Holds at most one job; a second command is refused while this is non-null.
     */
    private static Job job;
    private static boolean registered;

    public CommandFuturaBiomes120() {
        // The static flag makes only the first instance subscribe; a second subscription would
        // advance the job twice per tick.
        if (!registered) {
            registered = true;
            FMLCommonHandler.instance().bus().register(this);
            MinecraftForge.EVENT_BUS.register(this);
        }
    }

    @Override public String func_71517_b() { return "futurabiomes"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/futurabiomes <check|apply> [radiusChunks:0..8]"; }
    @Override public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1 || args.length > 2 || !(args[0].equals("check") || args[0].equals("apply"))) throw new WrongUsageException(func_71518_a(sender));
        World world = sender.func_130014_f_();
        if (world == null || world.field_72995_K || !HiTech6MultiWorld.isOverworld(world) || !FuturaWorldType120.isFutura(world)) throw new CommandException("Requires Futura Overworld");
        if (job != null) throw new CommandException("Biome check/repair already running");
        // The default radius of 2 gives a 5x5 square, 25 chunks over 25 ticks; the maximum of 8
        // gives 17x17, 289 chunks.
        int radius = args.length == 2 ? func_71532_a(sender, args[1], 0, 8) : 2;
        job = new Job(sender, world, radius, args[0].equals("apply"));
        sender.func_145747_a(new ChatComponentText("Futura: " + args[0] + " queued. Loaded chunks only; blocks remain unchanged."));
    }

    @SubscribeEvent public void unload(WorldEvent.Unload event) { if (job != null && job.world == event.world) job = null; }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so the job advances one chunk per tick.
        if (event.phase != TickEvent.Phase.END || job == null) return;
        Job current = job;
        // The job is dropped without a message if the sender has changed worlds or no longer
        // passes the level-2 check for this command.
        if (current.sender.func_130014_f_() != current.world || !current.sender.func_70003_b(2, func_71517_b())) { job = null; return; }
        // On failure the job is cleared before reporting, so the next tick does not run it again.
        try { if (current.step()) job = null; }
        catch (RuntimeException failure) {
            job = null;
            current.sender.func_145747_a(new ChatComponentText("Futura biome repair stopped: " + failure.getClass().getSimpleName()));
            LogManager.getLogger("FuturaBiomes").error("Biome repair failed", failure);
        }
    }

    private static final class Job {
        final ICommandSender sender; final World world; final int radius, width, cx, cz; final boolean apply;
        int index, checked, skipped, changed, columns, cells;
        Job(ICommandSender commandSender, World targetWorld, int chunkRadius, boolean applyRepair) {
            sender = commandSender; world = targetWorld; radius = chunkRadius; apply = applyRepair; width = chunkRadius * 2 + 1;
            ChunkCoordinates p = commandSender.func_82114_b(); cx = p.field_71574_a >> 4; cz = p.field_71573_c >> 4;
        }
        boolean step() {
            // index walks the square row by row: with width 5, index 7 is column 2, row 1, each
            // offset from the corner at -radius.
            int x = cx - radius + index % width, z = cz - radius + index / width; index++;
            Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
            // Chunks that are not loaded, or whose field_76646_k is false, are counted as skipped
            // and left untouched.
            if (chunk == null || !chunk.field_76646_k) skipped++;
            else {
                FuturaBiomeRepair120.Result result = FuturaBiomeRepair120.repair(chunk, apply); checked++;
                if (result.changed()) {
                    changed++; columns += result.columns; cells += result.cells;
                    if (apply) FuturaBiomeNetwork118.resend(chunk);
                }
            }
            // The summary is sent after the last of the width*width chunks; returning true clears
            // the job.
            if (index < width * width) return false;
            sender.func_145747_a(new ChatComponentText("Futura " + (apply ? "repaired" : "check") + ": chunks=" + checked
                    + ", differing=" + changed + ", columns=" + columns + ", quart cells=" + cells
                    + ", skipped=" + skipped + ". Terrain/snow/trees unchanged."));
            return true;
        }
    }
}
