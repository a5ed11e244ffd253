/*
 * Keeps per-connection debug context and writes rate-limited failure reports, and does nothing
 * unless HTGT6Config.NIO_DEBUG is set. Each Netty channel lazily gets a State attribute with an
 * id, a side label, its last eight packet records and up to sixteen failure signatures already
 * reported. report skips ClosedChannelException and repeated signatures and applies a global limit
 * of 64 reports per minute. It then logs the message, with the channel's addresses, protocol and
 * pipeline, to log4j and to a rotating file for each side.
 */
package com.teltavel.htgt6.server.utils.Netty;

import com.teltavel.htgt6.asm.HTGT6Config;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.io.File;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import net.minecraft.network.NetworkManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class NetworkDebugLog {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-PacketFailure");
    private static final AttributeKey<State> STATE = AttributeKey.valueOf("htgt6_network_debug_context");
    private static final AtomicLong IDS = new AtomicLong();
    private static final Map<String, java.util.logging.Logger> FILES = new HashMap<>();
    private static long windowStart = System.nanoTime();
    /**
     * reports and suppressed count within the current one-minute window and are only touched under
     * the class lock in allowReport.
     */
    private static int reports, suppressed;

    private static final class State {
        final long id = IDS.incrementAndGet();
        String side = "unknown";
        final ArrayDeque<String> history = new ArrayDeque<>();
        final LinkedHashSet<String> failures = new LinkedHashSet<>();
    }

    private static State state(Channel channel) {
        State found = channel.attr(STATE).get();
        if (found != null) return found;
        State created = new State();
        // If two threads both saw null, setIfAbsent keeps the first stored State and the other
        // thread returns that one, so each channel ends up with one State.
        State raced = channel.attr(STATE).setIfAbsent(created);
        return raced == null ? created : raced;
    }

    static void side(Channel channel, String side) {
        if (!HTGT6Config.NIO_DEBUG || channel == null) return;
        State state = state(channel); synchronized (state) { state.side = side; }
    }

    static void record(Channel channel, String direction, Object packet) {
        if (!HTGT6Config.NIO_DEBUG || channel == null) return;
        State state = state(channel); synchronized (state) {
            // Dropping the oldest at size eight keeps only the last eight records.
            if (state.history.size() == 8) state.history.removeFirst();
            state.history.addLast(direction + ':' + (packet == null ? "<null>" : packet.getClass().getName()));
        }
    }

    static synchronized boolean allowReport() {
        long now = System.nanoTime();
        // 60_000_000_000 ns is one minute. Example: the 65th report in a window returns false and
        // counts as suppressed; the first call after the minute logs that count and opens a new
        // window.
        if (now - windowStart >= 60_000_000_000L) {
            if (suppressed > 0) LOGGER.warn("Network debugger suppressed {} reports in the previous minute", suppressed);
            windowStart = now; reports = 0; suppressed = 0;
        }
        if (reports >= 64) { suppressed++; return false; }
        reports++; return true;
    }

    static void report(Channel channel, String phase, Throwable failure, String handler) {
        if (!HTGT6Config.NIO_DEBUG || failure == null || failure instanceof ClosedChannelException) return;
        // Any throwable from building or writing a report is swallowed, so diagnostics cannot
        // break the network path that called them.
        try {
            // Without a channel a fresh State is used, so the side stays unknown, the history is
            // empty and repeated failures are not deduplicated.
            State state = channel == null ? new State() : state(channel);
            String side, message;
            synchronized (state) {
                String signature = failure.getClass().getName() + ':' + bounded(failure.getMessage()) + ':'
                    + (failure.getStackTrace().length == 0 ? "" : failure.getStackTrace()[0]);
                // Duplicates and full signature sets are rejected before allowReport, so they use
                // none of the per-minute quota.
                if (state.failures.contains(signature) || state.failures.size() >= 16 || !allowReport()) return;
                state.failures.add(signature); side = state.side;
                message = "connection=" + state.id + " side=" + side + " phase=" + phase + " thread="
                    + Thread.currentThread().getName() + " handler=" + handler + " recentPackets=" + state.history;
            }
            // Channel details are gathered after the state lock is released.
            if (channel != null) message += " remote=" + channel.remoteAddress() + " local=" + channel.localAddress()
                + " protocol=" + channel.attr(NetworkManager.field_150739_c).get() + " active=" + channel.isActive()
                + " pipeline=" + channel.pipeline().names();
            LOGGER.error(message, failure);
            writeFile(side, message, failure);
        } catch (Throwable ignored) {}
    }

    /**
     * Example: null gives an empty string, and a 300-character message keeps its first 256
     * characters.
     */
    private static String bounded(String value) { return value == null ? "" : value.substring(0, Math.min(256, value.length())); }

    private static synchronized void writeFile(String side, String message, Throwable failure) throws Exception {
        // Normalizing the side limits the file loggers to client, server and unknown.
        if (!"client".equals(side) && !"server".equals(side)) side = "unknown";
        java.util.logging.Logger logger = FILES.get(side);
        if (logger == null) {
            File directory = HTGT6Config.NETWORK_DEBUG_LOG_DIRECTORY;
            // If the directory cannot be made, nothing is cached, so the next report tries again.
            if (!directory.isDirectory() && !directory.mkdirs()) return;
            java.util.logging.FileHandler file = new java.util.logging.FileHandler(
                new File(directory, "htgt6-network-" + side + "-%g.log").getPath(), 4_194_304, 3, true);
            file.setEncoding("UTF-8"); file.setFormatter(new java.util.logging.SimpleFormatter());
            logger = java.util.logging.Logger.getLogger("HTGT6.NetworkDebugFile." + side);
            // Turning off parent handlers keeps these entries out of the root java.util.logging
            // handlers.
            logger.setUseParentHandlers(false); logger.addHandler(file); FILES.put(side, logger);
        }
        logger.log(Level.SEVERE, message, failure);
    }
}
