/*
 * Logs phase timing through one shared log4j logger: begin logs the start and returns a
 * System.nanoTime stamp, which the caller must pass unchanged to end.
 */
package com.teltavel.htgt6.common.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Logs the start and the duration of a mod's loading phase. */
public final class LifecycleAudit {
    private static final Logger LOG = LogManager.getLogger("HTGT6 Lifecycle");

    private LifecycleAudit() {}

    public static long begin(String mod, String phase) {
        LOG.info("[{}] {} started", mod, phase);
        return System.nanoTime();
    }

    public static void end(String mod, String phase, long started) {
        // Integer division truncates to whole milliseconds, so a phase of 1.9 ms is logged as 1
        // ms.
        LOG.info("[{}] {} finished in {} ms", mod, phase, (System.nanoTime() - started) / 1_000_000L);
    }
}
