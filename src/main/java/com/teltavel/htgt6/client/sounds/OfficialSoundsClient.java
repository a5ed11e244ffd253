/*
 * Builds and activates a local cache of official sounds. start runs once: it reads the bundled
 * manifest for plain entries and index imports, writes pack.mcmeta and a manifest copy into
 * resources/htgt6-sounds, and puts a CachePack at index 0 of FML's resource pack list. That pack
 * exposes only files named in a shared ready set. A daemon thread runs prepare, which adds each
 * resource to that set once ensure succeeds, writes status.txt, and sets reload and finished. The
 * tick listener then waits for a moment with no world and no connection, does one sound-only
 * reload and sets activated. Music118 reads activated and the ready set through isActivated and
 * isResourceReady.
 */
package com.teltavel.htgt6.client.sounds;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.FolderResourcePack;
import net.minecraft.client.resources.IResourcePack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prepares a local cache of Minecraft's official sounds in resources/htgt6-sounds.
 * The cache is activated with a sound-only reload once preparation has finished and no world is loaded.
 */
public final class OfficialSoundsClient {
    private static final Logger LOG = LogManager.getLogger("HTGT6-SoundCache");
    /**
     * Only touched inside the synchronized start, so a second call returns at once even if the
     * first failed.
     */
    private static boolean started;
    /**
     * Volatile because the client tick thread sets it and other code reads it through isActivated.
     */
    private static volatile boolean activated;

    public static boolean isActivated() {
        return activated;
    }
    /**
     * Stays empty until start swaps in the live ready set, so isResourceReady answers false before
     * then.
     */
    private static Set<String> available = Collections.emptySet();
    /**
     * Written by the worker thread and read on the client tick thread. finished is set after
     * reload, so once the tick handler sees finished it also sees the final reload value.
     */
    private volatile boolean reload;
    private volatile boolean finished;

    public static boolean isResourceReady(String resource) {
        return available.contains(resource);
    }

    /**
     * Folder pack over the cache directory that hides every file not yet in the ready set, so
     * sounds appear only once they are fully prepared.
     */
    public static final class CachePack extends FolderResourcePack {
        private final Set<String> ready;
        private final Set<String> domains;
        public CachePack(File root, Set<String> r, Set<String> domains) {
            super(root);
            ready = r;
            this.domains = Collections.unmodifiableSet(new HashSet<String>(domains));
        }

        @Override
        protected boolean func_110593_b(String n) {
            // Reports a file only when it is in ready and also exists in the folder.
            return ready.contains(n) && super.func_110593_b(n);
        }

        @Override
        protected InputStream func_110591_a(String n) throws IOException {
            // pack.mcmeta is always readable so the pack can load its metadata. Any other name
            // outside ready fails as missing, even if a file with that name is on disk.
            if (!"pack.mcmeta".equals(n) && !ready.contains(n)) throw new FileNotFoundException(n);
            return super.func_110591_a(n);
        }

        /**
         * Returns the copied domain set built in start, for example "htgt6", rather than scanning
         * the folder.
         */
        public Set<String> func_110587_b() { return domains; }

        public String func_130077_b() { return "HTGT6 official sounds"; }
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            // Each read gets its own fresh stream from getResourceAsStream, so the manifest is
            // parsed twice independently.
            List<OfficialSoundCache.Entry> entries = OfficialSoundCache.read(
                    OfficialSoundsClient.class.getResourceAsStream("/htgt6-external-sounds.json"));
            OfficialSoundIndex116.Import imports = OfficialSoundIndex116.read(
                    OfficialSoundsClient.class.getResourceAsStream("/htgt6-external-sounds.json"));
            Minecraft mc = Minecraft.func_71410_x();
            File root = new File(mc.field_71412_D, "resources/htgt6-sounds");
            Files.createDirectories(root.toPath());
            // Rewritten on every launch, so the pack description and format stay fixed whatever
            // was on disk.
            Files.write(new File(root, "pack.mcmeta").toPath(),
                    "{\"pack\":{\"pack_format\":1,\"description\":\"HTGT6 official sound cache\"}}"
                            .getBytes(StandardCharsets.UTF_8));
            try (InputStream m = OfficialSoundsClient.class.getResourceAsStream("/htgt6-external-sounds.json")) {
                Files.copy(m, new File(root, "manifest.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // A concurrent set, because two download threads add to it while the client thread
            // queries it through CachePack and isResourceReady.
            final Set<String> ready = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            available = ready;
            Set<String> domains = new HashSet<String>();
            // The domain is the second path segment, so "assets/htgt6/sounds/x.ogg" gives "htgt6".
            // A path with no slash throws here and aborts start through the catch below.
            for (OfficialSoundCache.Entry entry : entries) domains.add(entry.resource.split("/")[1]);
            for (String imported : imports.objects.keySet()) domains.add(imported.split("/")[1]);
            @SuppressWarnings("unchecked")
            List<IResourcePack> packs = (List<IResourcePack>)
                    ReflectionHelper.getPrivateValue(FMLClientHandler.class, FMLClientHandler.instance(), "resourcePackList");
            if (packs == null) throw new IOException("FML resource packs are not initialized");
            packs.add(0, new CachePack(root, ready, domains));
            final OfficialSoundsClient listener = new OfficialSoundsClient();
            // Registered before the worker starts, so the listener is already subscribed when
            // prepare sets finished.
            FMLCommonHandler.instance().bus().register(listener);
            // Local asset object directories that may already hold the sound files.
            final List<File> sources = new ArrayList<File>();
            sources.add(new File(mc.field_71412_D, "assets/objects"));
            sources.add(new File(System.getProperty("user.home"), ".minecraft/assets/objects"));
            sources.add(new File(System.getProperty("user.home"), ".gradle/caches/minecraft/assets/objects"));
            String appData = System.getenv("APPDATA");
            if (appData != null) sources.add(new File(appData, ".minecraft/assets/objects"));
            // A daemon thread, so an unfinished preparation does not keep the game process alive
            // on exit.
            Thread worker = new Thread(new Runnable() {
                public void run() { listener.prepare(root, entries, imports, sources, ready); }
            }, "HTGT6 sound cache");
            worker.setDaemon(true);
            worker.start();
        } catch (Exception e) {
            // Any failure here leaves started true, so there is no retry until the next launch.
            // Nothing is registered after the failing step.
            LOG.error("Cannot initialize external sounds; see resources/htgt6-sounds and restart after fixing the cause", e);
        }
    }

    private void prepare(File root, List<OfficialSoundCache.Entry> existing,
            OfficialSoundIndex116.Import imports, List<File> sources, final Set<String> ready) {
        // Works on a copy, so the resolved imports are appended without touching the caller's
        // entry list.
        List<OfficialSoundCache.Entry> entries = new ArrayList<OfficialSoundCache.Entry>(existing);
        int unresolvedImports = 0;
        try {
            entries.addAll(OfficialSoundIndex116.load(root, imports, sources));
        } catch (IOException e) {
            // If the index cannot be loaded, every import counts as missing from the start, while
            // plain entries are still prepared.
            unresolvedImports = imports.objects.size();
            LOG.warn("Pinned lodestone sound index unavailable; existing sound entries are unaffected and imports retry next launch", e);
        }
        // Counts all imports even when they could not be resolved, so the total reflects every
        // sound the manifest asked for.
        final int totalEstimate = existing.size() + imports.objects.size();
        final List<OfficialSoundCache.Entry> work = entries;
        final List<File> objectRoots = sources;
        final AtomicInteger installed = new AtomicInteger();
        final AtomicInteger missing = new AtomicInteger(unresolvedImports);
        final AtomicInteger completed = new AtomicInteger();
        // A single 3-minute budget, measured from the start of prepare and shared by every task,
        // checked before each attempt.
        final long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(3);
        ExecutorService pool = Executors.newFixedThreadPool(2, new ThreadFactory() {
            public Thread newThread(Runnable r) { Thread t = new Thread(r, "HTGT6 sound download"); t.setDaemon(true); return t; }
        });
        LOG.info("Preparing {} official sounds in {}", work.size(), root);
        try {
            for (final OfficialSoundCache.Entry entry : work) {
                pool.submit(new Runnable() {
                    public void run() {
                        Exception last = null; boolean ok = false;
                        // At most two attempts per entry. Once the deadline has passed, the loop
                        // records a failure and stops without trying again.
                        for (int attempt = 0; attempt < 2 && !ok; attempt++) {
                            if (System.nanoTime() > deadline) { last = new IOException("Startup sound download time budget exceeded"); break; }
                            try {
                                // Counted as installed only when ensure returns true, but any
                                // non-throwing call marks the resource ready and ends the retries.
                                if (OfficialSoundCache.ensure(root, entry, objectRoots, OfficialSoundCache.HTTPS)) installed.incrementAndGet();
                                ready.add(entry.resource); ok = true;
                            } catch (Exception e) { last = e; }
                        }
                        // The counter starts at the number of unresolved imports, and only its
                        // first five values are logged. With 3 unresolved imports, only the next
                        // two failures produce warnings, yet every failure is still counted.
                        if (!ok && missing.incrementAndGet() <= 5)
                            LOG.warn("Sound unavailable: {} ({})", entry.resource, last.toString());
                        int done = completed.incrementAndGet();
                        if (done % 100 == 0) LOG.info("Official sounds checked: {}/{}, unavailable: {}", done, work.size(), missing.get());
                    }
                });
            }
            pool.shutdown();
            // Waits without limit, relying on the shared deadline to make the remaining tasks fail
            // fast.
            while (!pool.awaitTermination(1, TimeUnit.SECONDS)) {}
            String status = "ready=" + ready.size() + "\ntotal=" + totalEstimate
                    + "\ninstalled=" + installed.get() + "\nmissing=" + missing.get() + "\n";
            Files.write(new File(root, "status.txt").toPath(), status.getBytes(StandardCharsets.UTF_8));
            LOG.info("Official sounds ready: {}/{}, installed: {}, missing: {}. Missing files retry on next launch.",
                    ready.size(), totalEstimate, installed.get(), missing.get());
            // A reload is requested only if at least one sound is ready, and the same rule applies
            // after a failure below.
            reload = !ready.isEmpty();
        } catch (Exception e) {
            LOG.error("Official sound cache preparation failed", e);
            reload = !ready.isEmpty();
        } finally {
            // Stops any tasks still running if an exception left the pool busy, and then marks
            // preparation finished for the tick handler.
            pool.shutdownNow();
            finished = true;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick, at the END phase, and only after prepare has finished.
        if (event.phase != TickEvent.Phase.END || !finished) return;
        // With nothing ready, the listener removes itself without reloading.
        if (!reload) { FMLCommonHandler.instance().bus().unregister(this); return; }
        Minecraft mc = Minecraft.func_71410_x();
        // Reload only while no world is loaded and no connection is open.
        if (mc.field_71441_e != null || mc.func_147114_u() != null) return;
        // Cleared before the attempt, so a failed reload is not repeated, and the listener is
        // removed either way in finally.
        reload = false;
        try {
            // Reloads the sound handler against the current resource manager, which now includes
            // the CachePack, without a full resource reload.
            mc.func_147118_V().func_110549_a(mc.func_110442_L());
            activated = true;
            LOG.info("External sound cache activated from resources/htgt6-sounds (sound-only reload)");
        } catch (Exception e) {
            LOG.error("External sound reload failed", e);
        } finally {
            FMLCommonHandler.instance().bus().unregister(this);
        }
    }
}
