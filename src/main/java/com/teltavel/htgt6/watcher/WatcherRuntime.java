/*
 * Turns FML checkpoints and later client ticks into snapshots of the visible code sources, then
 * hands them to one background worker that runs WatcherChecks. Snapshots are taken on the calling
 * thread. The first job the worker runs builds the checks and the baseline from its snapshot.
 * Every job checks loaded agents, rehashes files when asked, and checks transformer sources once
 * bootstrap is sealed. The first tick scan after LOAD_COMPLETE seals bootstrap. After that, agent
 * checks run at most every 3 seconds and file hashing at most every 30. Findings go into
 * Watcher.STATE and a capped log that prints each message once.
 */
package com.teltavel.htgt6.watcher;

import cpw.mods.fml.relauncher.FMLLaunchHandler;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Bridges FML checkpoints and the low-priority file-integrity scan. */
public final class WatcherRuntime {

    private static final Logger LOG = LogManager.getLogger("HTGT6-Watcher");

    /* One reusable low-priority daemon thread runs all scans. */
    private static final ExecutorService WORKER =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable job) {
                    Thread thread = new Thread(job, "HTGT6-Watcher");
                    // Daemon, so a queued or running scan never keeps the JVM alive, and being the
                    // only thread it runs jobs in submission order.
                    thread.setDaemon(true);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                }
            });

    /**
     * Messages already logged; logOnce stops adding new ones after 128 distinct entries.
     */
    private static final Set<String> MESSAGES = new HashSet<String>();

    /**
     * violation records into STATE, which keeps only the first finding, and also logs; unavailable
     * logs only the exception class name.
     */
    private static final WatcherChecks.Findings FINDINGS = new WatcherChecks.Findings() {
        @Override
        public void violation(String type, String detail) {
            Watcher.STATE.report(type + ": " + detail);
            logOnce("VIOLATION " + type + ": " + detail);
        }

        @Override
        public void unavailable(String name, Exception cause) {
            logOnce("CHECK_FAILED " + name + ": " + cause.getClass().getSimpleName());
        }
    };

    /**
     * Created lazily by the first worker job; touched only on the worker thread.
     */
    private static WatcherChecks checks;
    /**
     * Worker-only; once true, files stops adopting new sources and transformer sources are
     * checked.
     */
    private static boolean bootstrapComplete;
    /**
     * Set by tick and cleared in the worker's finally block, so at most one runtime scan is queued
     * or running; volatile because both threads use it.
     */
    private static volatile boolean runtimePending;
    private static boolean firstTick = true;
    /**
     * nanoTime deadlines read and written only by tick.
     */
    private static long nextPoll;
    private static long nextFiles;

    private WatcherRuntime() {}

    public static void checkpoint(WatcherState.Phase phase) {
        // Checkpoint scans run only on the client side; each one rehashes files without sealing.
        if (!FMLLaunchHandler.side().isClient()) {
            return;
        }
        try {
            submit(capture(), false, true, phase.name());
        } catch (Exception e) {
            FINDINGS.unavailable("startup snapshot", e);
        }
    }

    public static void tick() {
        // No tick scans before loading completes, and none once a finding is ready to display.
        if (Watcher.STATE.getPhase() != WatcherState.Phase.LOAD_COMPLETE
                || Watcher.STATE.shouldDisplay()) {
            return;
        }

        long now = System.nanoTime();
        /* The first runtime scan seals the bootstrap; later scans are polled. */
        if (runtimePending || !(firstTick || now >= nextPoll)) {
            return;
        }

        final boolean seal = firstTick;
        // Example: the sealing tick at time t hashes files and sets nextFiles to t+30s, so ticks
        // at about t+3s, t+6s and so on queue agent-only scans until t+30s.
        boolean files = seal || now >= nextFiles;
        try {
            /* Capture here; hashing is handed to the worker thread. */
            Snapshot snapshot = capture();
            // Cleared only after capture succeeds, so a failed capture is retried on the next tick
            // as the sealing scan.
            firstTick = false;
            nextPoll = now + TimeUnit.SECONDS.toNanos(3);
            if (files) {
                nextFiles = now + TimeUnit.SECONDS.toNanos(30);
            }
            // Set before the job is queued, so a quick worker's finally block cannot be
            // overwritten afterwards.
            runtimePending = true;
            submit(snapshot, seal, files, "RUNTIME");
        } catch (Exception e) {
            FINDINGS.unavailable("runtime snapshot", e);
        }
    }

    private static void submit(final Snapshot snap, final boolean seal,
                               final boolean files, final String phase) {
        /* The checks object is created and used only by the single worker. */
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Once a finding is ready to display, queued jobs stop doing work.
                    if (Watcher.STATE.shouldDisplay()) {
                        return;
                    }
                    if (checks == null) {
                        // The baseline comes from the first job that runs, using the mods folder
                        // under the game home, or under the working directory when that is null.
                        File gameRoot = Launch.minecraftHome == null
                                ? new File(".") : Launch.minecraftHome;
                        checks = new WatcherChecks(new File(gameRoot, "mods").toPath(), FINDINGS);
                        checks.initialize(snap.files, snap.arguments, snap.systemSources);
                        LOG.info("Watcher session baseline captured; startup mods, ASM and launcher agents accepted");
                    }

                    checkAgents(snap.systemSources);
                    if (files) {
                        // While bootstrap is open, sources that appear in startup checkpoints and
                        // in the sealing scan itself join the baseline.
                        checks.files(snap.files, !bootstrapComplete);
                    }
                    // Not run on the sealing scan, because bootstrapComplete only becomes true
                    // just below.
                    if (bootstrapComplete) {
                        checks.transformers(snap.transformerFiles);
                    }
                    if (seal) {
                        bootstrapComplete = true;
                        LOG.info("Watcher bootstrap complete; monitoring new agent/transformer code and content changes");
                    }
                    if (snap.unknownTransformerOrigin) {
                        logOnce("CHECK_FAILED ASM code source unavailable (generated proxy); no violation inferred");
                    }
                    LOG.debug("Watcher scan finished: {}", phase);
                } catch (Exception e) {
                    FINDINGS.unavailable("scan " + phase, e);
                } catch (LinkageError e) {
                    logOnce("CHECK_FAILED incompatible runtime: "
                            + e.getClass().getSimpleName());
                } finally {
                    // Only tick sets runtimePending, so only runtime jobs clear it.
                    if ("RUNTIME".equals(phase)) {
                        runtimePending = false;
                    }
                }
            }
        });
    }

    private static void checkAgents(URL[] systemSources) {
        try {
            final ClassLoader system = ClassLoader.getSystemClassLoader();
            if (!(system instanceof URLClassLoader)) {
                logOnce("CHECK_FAILED dynamic agents: system loader is not a Java 8 URLClassLoader");
                return;
            }
            // findLoadedClass only reports classes the system loader already holds, so asking
            // about an agent class never loads it.
            final Method lookup = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            lookup.setAccessible(true);

            checks.agents(systemSources, new WatcherChecks.LoadedClass() {
                @Override
                public boolean contains(String className, Path source) throws Exception {
                    Class<?> loaded = (Class<?>) lookup.invoke(system, className);
                    if (loaded == null || loaded.getProtectionDomain().getCodeSource() == null) {
                        return false;
                    }
                    URL url = loaded.getProtectionDomain().getCodeSource().getLocation();
                    // The class must come from this same archive, checked by file identity rather
                    // than path text.
                    return "file".equals(url.getProtocol())
                            && Files.isSameFile(source, Paths.get(url.toURI()));
                }
            });
        } catch (Exception e) {
            FINDINGS.unavailable("dynamic agents", e);
        }
    }

    private static Snapshot capture() throws Exception {
        Snapshot snap = new Snapshot();
        ClassLoader system = ClassLoader.getSystemClassLoader();
        // Empty when the system loader is not a URLClassLoader, so initialize and agents then see
        // no system sources.
        snap.systemSources = system instanceof URLClassLoader
                ? ((URLClassLoader) system).getURLs() : new URL[0];
        // JVM input arguments, where initialize finds -javaagent and -agentpath entries.
        snap.arguments = new ArrayList<String>(ManagementFactory.getRuntimeMXBean().getInputArguments());

        /* Transformer origins are checked against the baseline once bootstrap
         * is complete. */
        for (IClassTransformer transformer : Launch.classLoader.getTransformers()) {
            Class<?> type = transformer.getClass();
            URL source = type.getProtectionDomain().getCodeSource() == null
                    ? null : type.getProtectionDomain().getCodeSource().getLocation();
            if (source != null && "file".equals(source.getProtocol())) {
                snap.transformerFiles.add(Paths.get(source.toURI()));
            } else {
                // A transformer without a local file origin cannot be verified; the worker logs
                // this once instead of reporting a violation.
                snap.unknownTransformerOrigin = true;
            }
            snap.add(source);
        }
        for (URL url : Launch.classLoader.getURLs()) {
            snap.add(url);
        }
        // The watcher's own code source is always part of the scanned files.
        snap.add(WatcherRuntime.class.getProtectionDomain().getCodeSource().getLocation());
        return snap;
    }

    /** Mutable collection data local to one bootstrap/tick handoff. */
    private static final class Snapshot {
        final Set<Path> files = new LinkedHashSet<Path>();
        URL[] systemSources;
        List<String> arguments;
        final Set<Path> transformerFiles = new LinkedHashSet<Path>();
        boolean unknownTransformerOrigin;

        void add(URL url) throws Exception {
            // Null and non-file URLs are ignored, so transformers without a code source add no
            // path.
            if (url == null || !"file".equals(url.getProtocol())) {
                return;
            }
            files.add(Paths.get(url.toURI()));
        }
    }

    /**
     * Synchronized because both the calling threads and the worker log through it; after 128
     * distinct messages new ones are dropped silently.
     */
    private static synchronized void logOnce(String message) {
        if (MESSAGES.size() < 128 && MESSAGES.add(message)) {
            LOG.warn("Watcher {}", message);
        }
    }
}
