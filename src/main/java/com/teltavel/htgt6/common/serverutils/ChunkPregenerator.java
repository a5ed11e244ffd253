/*
 * Runs one resumable chunk pregeneration task at a time, in bounded slices at the end of server
 * ticks. Operator calls (start, pause, resume, cancel, budget) change a single PregenEngine and
 * its PregenJob, which is saved to one checkpoint file. The tick handler drives the engine through
 * the nested Backend, which loads, populates, pins, saves, flushes and releases chunks. Forge
 * tickets keep an anchor chunk and up to 144 window chunks forced while work runs, and a daemon
 * SaveBarrier thread waits for disk I/O so the tick never blocks. serverStarting must run before
 * any command, and stopping checkpoints the task and clears all state.
 */
package com.teltavel.htgt6.common.serverutils;

import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.ThreadedFileIOBase;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton reached only through INSTANCE. Per-server state is reset in both serverStarting and
 * stopping, so nothing carries over between server runs except the checkpoint file.
 */
public final class ChunkPregenerator {

    public static final ChunkPregenerator INSTANCE = new ChunkPregenerator();
    private static final Logger LOG = LogManager.getLogger("HTGT6/Pregen");

    /**
     * Null means there is no task; every operator call except status and storageStatus throws
     * through requireTask while it is null.
     */
    private PregenEngine engine;
    private File checkpoint;
    /**
     * Set when restoring the checkpoint fails. start then refuses, and status reports the error in
     * place of task details.
     */
    private String startupError;
    private boolean registered;
    /**
     * True only inside Backend.load and populate, so the ChunkEvent.Load handler claims just the
     * chunks this task caused to load.
     */
    private boolean capture;
    /**
     * Set after an exception in the tick. Steps stay stopped until resume or cancel clears it,
     * while chat reports keep running.
     */
    private boolean blocked;
    /**
     * Cancel is finished by the tick once the engine is idle or the dimension has unloaded: the
     * checkpoint is deleted and engine is dropped.
     */
    private boolean cancel;
    /**
     * Resume was asked for while a paused engine was still saving or releasing; the tick calls
     * resume again once the engine goes idle.
     */
    private boolean resumeAfterCleanup;
    /**
     * System.nanoTime value before which no new generation step starts; it is set from
     * recoveryDelayNanos after each slice.
     */
    private long nextWork;
    private long lastReport;
    private long lastChatReport;
    private String lastChatStatus;
    /**
     * func_73152_e value recorded after tickets are taken; the tick pauses the task once the value
     * rises more than 1024 above it.
     */
    private int baseline;
    private long serverThreadId;

    /**
     * Guarded by registered, so a second call does nothing. The tick handler listens on the FML
     * bus and the chunk load handler on the Forge bus. The loading callback releases every ticket
     * restored from an earlier session, so no stale forced chunks survive a restart; a task takes
     * fresh tickets on start or resume.
     */
    public void register() {
        if (registered) return;
        registered = true;
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
        ForgeChunkManager.setForcedChunkLoadingCallback(HTGT6.instance,
                new ForgeChunkManager.LoadingCallback() {
            @Override
            public void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
                for (ForgeChunkManager.Ticket old : tickets) ForgeChunkManager.releaseTicket(old);
            }
        });
    }

    /**
     * Errors are stored in startupError rather than thrown, so the server still starts. An
     * existing checkpoint file becomes a new engine in whatever paused state the file holds.
     */
    public void serverStarting() {
        serverThreadId = Thread.currentThread().getId();
        engine = null;
        checkpoint = null;
        startupError = null;
        capture = false;
        resumeAfterCleanup = false;
        cancel = false;
        blocked = false;
        nextWork = 0;
        lastReport = 0;
        lastChatReport = 0;
        lastChatStatus = null;
        try {
            WorldServer root = DimensionManager.getWorld(0);
            if (root == null) throw new IOException("Overworld is not loaded");
            // The path is built from the dimension 0 save directory whatever dimension the task
            // targets, so every dimension shares this one checkpoint file.
            checkpoint = new File(root.func_72860_G().func_75765_b(),
                    "htgt6/serverutils/pregen.properties");
            if (checkpoint.isFile()) {
                engine = new PregenEngine(PregenJob.load(checkpoint));
            }
        } catch (Exception e) {
            startupError = e.toString();
            LOG.error("Cannot restore pregen checkpoint", e);
        }
    }

    /** True when called on the thread that started the server. */
    public boolean isServerThread() { return Thread.currentThread().getId() == serverThreadId; }

    /**
     * The job is written to disk before the engine exists. If ticket acquisition fails, the engine
     * is kept but paused, so the operator can resume or cancel it, and the exception still reaches
     * the caller.
     */
    public void start(int dim, int x, int z, int radius, boolean circle) throws Exception {
        if (startupError != null) throw new IllegalStateException(startupError);
        if (engine != null) throw new IllegalStateException("Existing task: use status/resume/cancel first");
        WorldServer world = world(dim, true);
        verifyProvider(world);
        PregenJob job = new PregenJob(dim, world.func_72905_C(), x, z, radius, circle);
        job.save(checkpoint);
        job.paused = false;
        engine = new PregenEngine(job);
        try {
            acquireTicket(world);
        } catch (RuntimeException e) {
            engine.pause("Could not start: " + e.getMessage());
            throw e;
        }
        // Read after acquireTicket has loaded the anchor chunk, so the anchor does not count
        // toward the 1024 growth limit.
        baseline = world.func_72863_F().func_73152_e();
        job.message = "Running";
        LOG.info("Pregen started: dimension={}, center={},{} radius={} shape={}",
                dim, x, z, radius, circle ? "circle" : "square");
    }

    public void pause() {
        requireTask();
        engine.pause("Paused by operator; saving/unloading");
    }

    /**
     * There are three cases. An idle engine resumes at once; a paused engine still saving or
     * releasing defers the resume to the tick through resumeAfterCleanup; a running engine is an
     * error. The seed check refuses to continue a job against a world whose func_72905_C differs
     * from the checkpoint. When the tick makes the deferred call, the engine is idle, so that call
     * takes the first branch.
     */
    public void resume() throws Exception {
        requireTask();
        if (cancel) throw new IllegalStateException("Cancellation is still finishing");
        WorldServer world = world(engine.job.dimension, true);
        verifyProvider(world);
        if (world.func_72905_C() != engine.job.seed)
            throw new IllegalStateException("World seed differs from checkpoint");
        if (engine.idle()) {
            engine.resume();
        } else if (engine.job.paused) {
            resumeAfterCleanup = true;
        } else {
            throw new IllegalStateException("Task is already running");
        }
        // acquireTicket does nothing when a ticket is already held, so a deferred resume does not
        // reserve a second set.
        try {
            acquireTicket(world);
        } catch (RuntimeException e) {
            engine.pause("Could not resume: " + e.getMessage());
            throw e;
        }
        baseline = world.func_72863_F().func_73152_e();
        // Clearing these lets the next tick step at once, including after an error that set
        // blocked.
        blocked = false;
        nextWork = 0;
    }

    /**
     * Only marks the task and pauses it. The tick deletes the checkpoint after the engine has
     * finished saving and releasing chunks, and resume is refused until then.
     */
    public void cancel() {
        requireTask();
        cancel = true;
        blocked = false;
        resumeAfterCleanup = false;
        engine.pause("Cancelling; saving/unloading");
    }

    public void budget(int millis) throws Exception {
        requireTask();
        // The value caps each tick's work; the tick also clamps it to 45 ms after the tick
        // started. It is saved at once so it survives a restart.
        if (millis < 1 || millis > 20) throw new IllegalArgumentException("Budget must be 1..20 ms");
        engine.job.budgetMillis = millis;
        engine.job.save(checkpoint);
    }

    /**
     * Single-line text, reused for operator chat and the 30 second log line. For example, a square
     * radius-64 task might read "dim=0 square center=0,0 radius=64 tiles=3/..." before its phase
     * counts.
     */
    public String status() {
        if (startupError != null) return "Checkpoint error: " + startupError;
        if (engine == null) return "No pregen task";
        PregenJob j = engine.job;
        return "dim=" + j.dimension + ' ' + (j.circle ? "circle" : "square")
                + " center=" + j.centerX + ',' + j.centerZ + " radius=" + j.radius
                + " tiles=" + j.tile + '/' + j.tiles()
                + " savedChunks=" + j.completed + " phase=" + engine.phase()
                + ' ' + engine.phaseDone() + '/' + engine.phaseTotal()
                + " resident=" + engine.ownedCount()
                + " budget=" + j.budgetMillis + "ms " + (j.paused ? "PAUSED " : "") + j.message;
    }

    /**
     * Finds the Anvil loader's save directory by walking its class hierarchy for non-static File
     * fields; two different non-null values are reported as ambiguous and not guessed.
     */
    public String storageStatus() throws Exception {
        if (engine == null) return "No active world storage";
        WorldServer world = world(engine.job.dimension, false);
        if (world == null) return "World is unloaded";
        Object loader = ((ChunkProviderServer)world.func_72863_F()).field_73247_e;
        if (!(loader instanceof net.minecraft.world.chunk.storage.AnvilChunkLoader))
            return "Custom chunk loader: " + loader.getClass().getName();
        File directory = null;
        for (Class<?> type = loader.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != File.class || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                File candidate = (File)field.get(loader);
                if (candidate == null) continue;
                if (directory != null && !directory.equals(candidate))
                    return "Ambiguous storage directory: " + loader.getClass().getName();
                directory = candidate;
            }
        }
        if (directory == null) return "Chunk loader directory unavailable";
        File region = new File(directory, "region");
        // The tile position is a chunk coordinate, and a region file covers 32 by 32 chunks, so
        // shifting right by 5 picks the file. The arithmetic shift floors negative values: tileX
        // 40 and tileZ -1 give r.1.-1.mca.
        String current = "r." + (engine.job.tileX() >> 5) + '.'
                + (engine.job.tileZ() >> 5) + ".mca";
        return "region=" + region.getCanonicalPath()
                + "; current tile file=" + current
                + "; exists=" + new File(region, current).isFile();
    }

    @SubscribeEvent
    public void loaded(ChunkEvent.Load event) {
        // Only loads in the task's dimension, while capture is on, reach engine.acquired. Chunks
        // loaded by players or other mods between steps are never claimed as this task's own.
        if (!capture || engine == null || event.world.field_72995_K
                || event.world.field_73011_w.field_76574_g != engine.job.dimension) return;
        engine.acquired(event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    /**
     * System.nanoTime at the START phase of the current tick. It measures how much of the tick
     * earlier handlers have already used.
     */
    private long tickStart;

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        // The START phase only records the time; all work happens in the END phase.
        if (event.phase == TickEvent.Phase.START) {
            tickStart = System.nanoTime();
            return;
        }
        if (engine == null) return;
        reportToOperators();
        if (blocked) return;
        try {
            WorldServer world = world(engine.job.dimension, false);
            // An unloaded dimension pauses the task and drops its tickets; a pending cancel is
            // completed here too, because the engine cannot reach idle without its world.
            if (world == null) {
                engine.pause("Dimension unloaded; use resume");
                releaseTicket();
                if (cancel) { Files.deleteIfExists(checkpoint.toPath()); engine = null; cancel = false; }
                return;
            }
            // Tickets are dropped whenever the engine sits idle. releaseTicket returns early when
            // nothing is held, so repeating this each idle tick costs little.
            if (engine.idle()) {
                releaseTicket();
                if (cancel) { Files.deleteIfExists(checkpoint.toPath()); engine = null; cancel = false; }
                else if (resumeAfterCleanup) { resumeAfterCleanup = false; resume(); }
                return;
            }
            // These guards apply only to new generation work. Paused engines and the SAVE, FLUSH
            // and RELEASE phases skip them, so cleanup always progresses even under memory or tick
            // pressure.
            if (!engine.job.paused && engine.phase() != PregenEngine.Phase.SAVE
                    && engine.phase() != PregenEngine.Phase.FLUSH
                    && engine.phase() != PregenEngine.Phase.RELEASE) {
                long now = System.nanoTime();
                if (now < nextWork) {
                    engine.job.message = "Recovery tick after slow generation";
                    return;
                }
                // Never start a new bounded operation if earlier mod handlers
                // already erased most of this tick's interactive headroom.
                if (now - tickStart > 40_000_000L) {
                    engine.job.message = "Waiting for tick headroom";
                    return;
                }
                // Free heap is the maximum minus what is in use. The floor is the larger of 128
                // MiB and one eighth of the maximum: a 4 GiB heap needs 512 MiB free, and a 512
                // MiB heap needs 128 MiB.
                Runtime rt = Runtime.getRuntime();
                long available = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
                if (available < Math.max(128L << 20, rt.maxMemory() / 8)) {
                    // Pausing does not return, so the loop below still runs the engine's save and
                    // release steps this same tick.
                    engine.pause("Low heap headroom; saved task requires resume");
                } else if (world.func_72863_F().func_73152_e() > baseline + 1024) {
                    engine.pause("Loaded chunk growth exceeded limit; inspect other generators/tickets");
                }
            }

            // At least one step runs because this is a do-while. The loop stops after 64 steps, at
            // the deadline, when the engine goes idle, or right after a step that ran in RELEASE
            // or FLUSH, so those phases take one step per tick. For example, with a 20 ms budget
            // and 30 ms of the tick already gone, the deadline is tickStart plus 45 ms, about 15
            // ms away.
            Backend backend = new Backend(world);
            long started = System.nanoTime();
            long deadline = Math.min(started + engine.job.budgetMillis * 1_000_000L,
                    tickStart + 45_000_000L);
            int operations = 0;
            PregenEngine.Phase before;
            do {
                before = engine.phase();
                engine.step(backend);
            } while (before != PregenEngine.Phase.RELEASE
                    && before != PregenEngine.Phase.FLUSH && !engine.idle()
                    && ++operations < 64 && System.nanoTime() < deadline);
            long elapsed = System.nanoTime() - started;
            // The check before new work reads this, so a slow slice buys idle ticks before the
            // next one starts.
            nextWork = System.nanoTime() + PregenEngine.recoveryDelayNanos(elapsed);
            if (!engine.job.paused) engine.job.message = "Running";
            if (System.currentTimeMillis() - lastReport > 30_000L) {
                lastReport = System.currentTimeMillis();
                LOG.info(status());
            }
        } catch (Exception e) {
            // Every failure in the slice, including one from a deferred resume, pauses the task
            // and sets blocked. resume clears blocked and lets cleanup run again.
            engine.pause("Error: " + e.getClass().getSimpleName() + ": " + e.getMessage()
                    + "; resume retries cleanup");
            blocked = true;
            LOG.error("Pregen paused; no progress committed for the incomplete tile", e);
        }
    }

    /**
     * Saves the paused job so the next serverStarting restores it, then drops tickets and every
     * flag. Interrupting the barrier thread ends its wait. Resetting serverThreadId makes
     * isServerThread false until the next start.
     */
    public void stopping() {
        if (engine != null) {
            engine.pause("Server stopped");
            try { engine.job.save(checkpoint); } catch (Exception e) { LOG.error("Cannot checkpoint pregen", e); }
        }
        releaseTicket();
        engine = null;
        checkpoint = null;
        resumeAfterCleanup = false;
        cancel = false;
        blocked = false;
        capture = false;
        if (saveBarrier != null) {
            saveBarrier.thread.interrupt();
            saveBarrier = null;
        }
        PregenPopulationGate.exit();
        serverThreadId = 0;
    }

    private void requireTask() {
        if (engine == null) throw new IllegalStateException("No pregen task");
    }

    /**
     * The first report goes out at once because lastChatStatus starts as null; after that, reports
     * are at least one second apart. Only players passing the CommandPregen func_71519_b check
     * receive them.
     */
    private void reportToOperators() {
        long now = System.nanoTime();
        if (lastChatStatus != null && now - lastChatReport < 1_000_000_000L) return;
        String message = status();
        // While running, status repeats each second; otherwise only changes are sent.
        if ((blocked || engine.idle()) && message.equals(lastChatStatus)) return;
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab() == null) return;
        CommandPregen permission = new CommandPregen();
        for (Object value : server.func_71203_ab().field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP)value;
            if (permission.func_71519_b(player))
                player.func_145747_a(new ChatComponentText("[HiTech6 Pregen] " + message));
        }
        // Updated only when a message was built and the player list existed, even if no player
        // qualified.
        lastChatReport = now;
        lastChatStatus = message;
    }

    /**
     * With initialize set, the result comes only from HiTech6MultiWorld.target, and an IOException
     * becomes an IllegalStateException. Without it, an unregistered dimension throws, and a
     * registered but unloaded one returns null, which the tick treats as unloaded.
     */
    private static WorldServer world(int dimension, boolean initialize) {
        if (initialize) {
            try {
                return HiTech6MultiWorld.target("DIM" + dimension);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load pregen world DIM" + dimension, e);
            }
        }
        if (!DimensionManager.isDimensionRegistered(dimension))
            throw new IllegalArgumentException("Unknown dimension " + dimension);
        WorldServer world = DimensionManager.getWorld(dimension);
        if (world == null && initialize) {
            DimensionManager.initDimension(dimension);
            world = DimensionManager.getWorld(dimension);
        }
        if (world == null && initialize)
            throw new IllegalStateException("Cannot load dimension " + dimension);
        return world;
    }

    /**
     * Accepts only the exact ChunkProviderServer class, not a subclass. That class must expose a
     * public static boolean HTGT6_PREGEN_GUARD set to true, and the provider must have a non-null
     * field_73247_e and return true from func_73157_c. A missing field surfaces as
     * ReflectiveOperationException and is rethrown with the restart hint.
     */
    private static void verifyProvider(WorldServer world) throws Exception {
        if (((Object)world.func_72863_F()).getClass() != ChunkProviderServer.class)
            throw new IllegalStateException("Unsupported server chunk provider override; "
                    + "population guard cannot be guaranteed");
        try {
            if (!((Object)world.func_72863_F()).getClass()
                    .getField("HTGT6_PREGEN_GUARD").getBoolean(null))
                throw new IllegalStateException("Population guard is not installed");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Population guard is missing; restart with "
                    + "the HTGT6 coremod and a supported server kernel", e);
        }
        if (((ChunkProviderServer)world.func_72863_F()).field_73247_e == null
                || !world.func_72863_F().func_73157_c())
            throw new IllegalStateException("World cannot save chunks");
    }

    /**
     * Main ticket that forces only the anchor chunk, so the task keeps a foothold in the world
     * between steps.
     */
    private ForgeChunkManager.Ticket ticket;
    /**
     * Reserved tickets whose combined chunk capacity reaches at least 144; hold places window
     * chunks on them.
     */
    private final List<ForgeChunkManager.Ticket> windowTickets =
            new ArrayList<ForgeChunkManager.Ticket>();
    /**
     * Maps each pinned chunk key to the ticket that forced it, so unhold unforces it on that same
     * ticket.
     */
    private final Map<Long, ForgeChunkManager.Ticket> windowPins =
            new HashMap<Long, ForgeChunkManager.Ticket>();
    private int anchorX, anchorZ;
    /**
     * True when acquireTicket loaded the anchor itself; only then does releaseTicket ask to unload
     * it.
     */
    private boolean anchorOwned;
    private SaveBarrier saveBarrier;

    /**
     * Adapter the engine calls for world operations. A new one is built each tick, holding only
     * the world and its provider, while pins, tickets and the barrier stay on the outer instance.
     */
    private final class Backend implements PregenEngine.Backend {
        final WorldServer world;
        final ChunkProviderServer provider;

        Backend(WorldServer world) {
            this.world = world;
            this.provider = (ChunkProviderServer) world.func_72863_F();
        }

        @Override public boolean loaded(int x, int z) {
            return WorldSafety.getLoadedChunk(world, x, z) != null;
        }

        /**
         * Pinning a chunk twice does nothing. The chunk must already be loaded, at most 144 pins
         * may exist, and it goes on the first window ticket with room; a ticket depth of zero or
         * less counts as unlimited.
         */
        @Override public void hold(int x, int z) {
            long key = PregenJob.key(x, z);
            if (windowPins.containsKey(key)) return;
            if (!loaded(x, z)) throw new IllegalStateException("Cannot pin an unloaded pregen chunk");
            if (windowPins.size() >= 144)
                throw new IllegalStateException("Pregen window pin limit exceeded");
            for (ForgeChunkManager.Ticket candidate : windowTickets) {
                int depth = candidate.getChunkListDepth();
                if (depth > 0 && candidate.getChunkList().size() >= depth) continue;
                ForgeChunkManager.forceChunk(candidate, new ChunkCoordIntPair(x, z));
                windowPins.put(key, candidate);
                return;
            }
            throw new IllegalStateException("No reserved pregen ticket capacity");
        }

        @Override public void unhold(int x, int z) {
            ForgeChunkManager.Ticket held = windowPins.remove(PregenJob.key(x, z));
            if (held != null) ForgeChunkManager.unforceChunk(held, new ChunkCoordIntPair(x, z));
        }

        /**
         * The population gate and capture flag wrap the func_73158_c call, and both are undone in
         * finally, so a throwing load cannot leave either set.
         */
        @Override public void load(int x, int z) {
            capture = true;
            PregenPopulationGate.enter(provider, false, 0, 0);
            try {
                provider.func_73158_c(x, z);
            } finally {
                PregenPopulationGate.exit();
                capture = false;
            }
        }

        @Override public boolean populated(int x, int z) {
            Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
            return chunk != null && chunk.field_76646_k;
        }

        /**
         * On any exception the chunk's field_76646_k is cleared and func_76630_e is called on it,
         * so populated reports false for it afterwards. The gate and capture are undone in finally
         * as in load.
         */
        @Override public void populate(int x, int z) {
            capture = true;
            PregenPopulationGate.enter(provider, true, x, z);
            try {
                provider.func_73153_a(provider, x, z);
            } catch (RuntimeException | Error e) {
                Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
                if (chunk != null) {
                    chunk.field_76646_k = false;
                    chunk.func_76630_e();
                }
                throw e;
            } finally {
                PregenPopulationGate.exit();
                capture = false;
            }
        }

        /**
         * Throws when saving is disabled. A chunk that is no longer loaded is skipped without
         * error; otherwise the loader's func_75816_a and then func_75819_b are called on it.
         */
        @Override public void save(int x, int z) throws Exception {
            if (!provider.func_73157_c())
                throw new IOException("World saving is disabled");
            Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
            if (chunk == null) return;
            provider.field_73247_e.func_75816_a(world, chunk);
            provider.field_73247_e.func_75819_b(world, chunk);
        }

        /**
         * The engine calls this repeatedly. The first call flushes world data, starts a
         * SaveBarrier and returns false. Later calls return false until the barrier finishes, then
         * clear it and either rethrow its failure or return true. Because the tick loop stops
         * after a FLUSH step, this runs once per tick.
         */
        @Override public boolean flush() throws Exception {
            if (!provider.func_73157_c())
                throw new IOException("World saving is disabled");
            if (saveBarrier == null) {
                world.field_72988_C.func_75744_a();
                world.perWorldStorage.func_75744_a();
                // Non-Anvil loaders are flushed explicitly; the save barrier
                // then waits for the shared file I/O queue to drain.
                if (!(provider.field_73247_e
                        instanceof net.minecraft.world.chunk.storage.AnvilChunkLoader)) {
                    provider.field_73247_e.func_75818_b();
                }
                saveBarrier = new SaveBarrier();
                return false;
            }
            if (!saveBarrier.done) return false;
            Exception failure = saveBarrier.failure;
            saveBarrier = null;
            if (failure != null) throw failure;
            return true;
        }

        /**
         * Returns true without unloading when the chunk is not loaded, when func_152621_a reports
         * it, or when it has a persistent entry. Persistent entries include chunks still pinned by
         * this class's tickets. The chunk is also kept when func_76567_e and shouldLoadSpawn both
         * hold and its center lies within 128 blocks of spawn on both axes. Otherwise it calls
         * func_73241_b and returns false.
         */
        @Override public boolean release(int x, int z) {
            if (!loaded(x, z)) return true;
            if (world.func_73040_p().func_152621_a(x, z)
                    || world.getPersistentChunks().containsKey(new ChunkCoordIntPair(x, z)))
                return true;
            ChunkCoordinates spawn = world.func_72861_E();
            // With spawn at x 0, chunk x 7 has its center at 120 and is kept, while chunk x 8 has
            // its center at 136 and may be unloaded.
            if (world.field_73011_w.func_76567_e() && DimensionManager.shouldLoadSpawn(
                    world.field_73011_w.field_76574_g)
                    && Math.abs(x * 16L + 8 - spawn.field_71574_a) <= 128
                    && Math.abs(z * 16L + 8 - spawn.field_71573_c) <= 128) {
                return true;
            }
            provider.func_73241_b(x, z);
            return false;
        }

        @Override public void checkpoint(PregenJob job) throws Exception {
            job.save(checkpoint);
        }
    }

    /**
     * Daemon thread started by the constructor, so it cannot hold the JVM open. Its volatile
     * fields pass the result to the server thread, and done is set in finally, so flush always
     * sees completion, even after an interrupt from stopping.
     */
    private static final class SaveBarrier implements Runnable {
        final Thread thread = new Thread(this, "HTGT6-pregen-save-barrier");
        volatile Exception failure;
        volatile boolean done;

        SaveBarrier() {
            thread.setDaemon(true);
            thread.start();
        }

        @Override public void run() {
            try {
                ThreadedFileIOBase.field_75741_a.func_75734_a();
            } catch (InterruptedException e) {
                failure = e;
                Thread.currentThread().interrupt();
            } finally {
                done = true;
            }
        }
    }

    /**
     * Requires a non-null engine, because the anchor falls back to the job's current tile. Window
     * tickets are requested until their counted capacity reaches 144, each counting min(144,
     * depth), or 144 when depth is zero or less. With depth 25, six tickets are taken, giving 150.
     * Any failure releases everything taken so far before rethrowing.
     */
    private void acquireTicket(WorldServer world) {
        if (ticket != null) return;
        ticket = ForgeChunkManager.requestTicket(HTGT6.instance, world,
                ForgeChunkManager.Type.NORMAL);
        if (ticket == null) throw new IllegalStateException("Forge denied the pregen chunk ticket");
        try {
            for (int capacity = 0; capacity < 144;) {
                ForgeChunkManager.Ticket next = ForgeChunkManager.requestTicket(HTGT6.instance, world,
                        ForgeChunkManager.Type.NORMAL);
                if (next == null)
                    throw new IllegalStateException("Forge ticket quota cannot hold the "
                            + "144 chunk pregen window");
                windowTickets.add(next);
                int depth = next.getChunkListDepth();
                capacity += depth <= 0 ? 144 : Math.min(144, depth);
            }
            // Anchor the main ticket at the current tile unless the provider
            // already holds a loaded chunk.
            anchorX = engine.job.tileX();
            anchorZ = engine.job.tileZ();
            ChunkProviderServer provider = (ChunkProviderServer) world.func_72863_F();
            // A chunk the provider already has loaded is preferred as the anchor, so forcing it
            // does not trigger a new load.
            if (!provider.field_73245_g.isEmpty()) {
                net.minecraft.world.chunk.Chunk first = (net.minecraft.world.chunk.Chunk)
                        provider.field_73245_g.get(0);
                anchorX = first.field_76635_g;
                anchorZ = first.field_76647_h;
            }
            anchorOwned = WorldSafety.getLoadedChunk(world, anchorX, anchorZ) == null;
            if (anchorOwned) new Backend(world).load(anchorX, anchorZ);
            ForgeChunkManager.forceChunk(ticket, new ChunkCoordIntPair(anchorX, anchorZ));
        } catch (RuntimeException e) {
            releaseTicket();
            throw e;
        }
    }

    /**
     * Does nothing harmful when nothing is held: window state is always cleared, and it returns
     * early without a main ticket. The world is read before the ticket is released. The main
     * ticket goes before the anchor release, because release keeps any chunk that still has a
     * persistent entry.
     */
    private void releaseTicket() {
        for (ForgeChunkManager.Ticket held : windowTickets)
            ForgeChunkManager.releaseTicket(held);
        windowTickets.clear();
        windowPins.clear();
        if (ticket == null) return;
        World world = ticket.world;
        ForgeChunkManager.releaseTicket(ticket);
        ticket = null;
        if (anchorOwned && world instanceof WorldServer)
            new Backend((WorldServer)world).release(anchorX, anchorZ);
        anchorOwned = false;
    }

    /**
     * Private so that INSTANCE is the only object.
     */
    private ChunkPregenerator() {}
}
