/*
 * Netty duplex handler and static hooks that feed NetworkDebugLog; each returns early unless
 * HTGT6Config.NIO_DEBUG is set. installEarly adds an instance named htgt6_packet_failures before
 * packet_handler if that exists, else at the end of the pipeline, and the two-argument form also
 * labels the channel's side. The static hooks record inbound and processed packets and report
 * failures caught by NetworkManager or by packet processing. The handler itself records outbound
 * writes and reports failed write futures, exceptions thrown by write and pipeline exceptions.
 */
package com.teltavel.htgt6.server.utils.Netty;

import com.teltavel.htgt6.asm.HTGT6Config;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.NetworkManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PacketFailureDiagnostics extends ChannelDuplexHandler {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-PacketFailure");

    public static void installEarly(ChannelHandlerContext context) {
        if (!HTGT6Config.NIO_DEBUG) return;
        // Checking the name keeps a second call on the same pipeline from adding a duplicate.
        if (context.pipeline().get("htgt6_packet_failures") == null) {
            // Placed before packet_handler, it sees writes issued from packet_handler on their way
            // to the pipeline head.
            if (context.pipeline().get("packet_handler") != null) context.pipeline()
                .addBefore("packet_handler", "htgt6_packet_failures", new PacketFailureDiagnostics());
            else context.pipeline().addLast("htgt6_packet_failures", new PacketFailureDiagnostics());
            LOGGER.info("Packet diagnostics active from channelActive: " + context.channel().getClass().getName());
        }
    }

    public static void installEarly(ChannelHandlerContext context, boolean client) {
        if (!HTGT6Config.NIO_DEBUG) return;
        NetworkDebugLog.side(context.channel(), client ? "client" : "server");
        installEarly(context);
    }

    public static void recordInbound(ChannelHandlerContext context, Object packet) {
        if (!HTGT6Config.NIO_DEBUG) return;
        NetworkDebugLog.record(context.channel(), "IN", packet);
    }

    public static void reportEarly(ChannelHandlerContext context, Throwable failure) {
        if (!HTGT6Config.NIO_DEBUG) return;
        NetworkDebugLog.report(context.channel(), "NetworkManager.exceptionCaught", failure, "<pipeline>");
    }

    public static void recordProcessing(Object packet, Object handler, Object manager) {
        if (!HTGT6Config.NIO_DEBUG) return;
        // The manager must be a NetworkManager, or the cast throws.
        NetworkDebugLog.record(((NetworkManager) manager).channel(), "PROCESS", packet);
    }

    public static void reportProcessing(Object manager, Throwable failure) {
        if (!HTGT6Config.NIO_DEBUG) return;
        try {
            // Failures here are swallowed so a report cannot add a second error to packet
            // processing.
            NetworkManager network = (NetworkManager) manager; Object handler = network.func_150729_e();
            NetworkDebugLog.report(network.channel(), "network-tick/packet-processing", failure, handler == null ? "<null>" : handler.getClass().getName());
        } catch (Throwable ignored) {}
    }

    @Override public void write(final ChannelHandlerContext context, Object message, ChannelPromise promise) throws Exception {
        // With debugging off, the write passes through unchanged.
        if (!HTGT6Config.NIO_DEBUG) { context.write(message, promise); return; }
        // The class name is captured now because the listener may run after the write completes.
        final String packetClass = message == null ? "<null>" : message.getClass().getName();
        NetworkDebugLog.record(context.channel(), "OUT", message);
        // A void promise cannot take listeners, so such writes are reported only when write itself
        // throws.
        if (promise != context.voidPromise()) promise.addListener(new ChannelFutureListener() {
            @Override public void operationComplete(ChannelFuture future) {
                // Cancelled writes are not treated as failures.
                if (!future.isSuccess() && !future.isCancelled()) report(context, packetClass, future.cause());
            }
        });
        try { context.write(message, promise); }
        catch (Exception failure) { report(context, packetClass, failure); throw failure; }
    }

    @Override public void exceptionCaught(ChannelHandlerContext context, Throwable failure) throws Exception {
        report(context, "<pipeline event>", failure);
        // The failure is passed on so later handlers still receive it.
        context.fireExceptionCaught(failure);
    }

    private void report(ChannelHandlerContext context, String packetClass, Throwable failure) {
        // exceptionCaught reaches here without its own flag check, so the check is repeated.
        if (!HTGT6Config.NIO_DEBUG) return;
        NetworkDebugLog.report(context.channel(), "pipeline/write packet=" + packetClass, failure, "<pipeline>");
    }
}
