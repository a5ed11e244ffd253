/*
 * Handles failed FML proxy packets: log formats a message with the root locale and logs it with
 * its cause, and reject ends the failure through the dispatcher's handshake rejection if there is
 * a dispatcher, else through the packet's NetHandlerPlayServer, else by throwing.
 */
package com.teltavel.htgt6.server.utils.Netty;

import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import java.util.Locale;

import net.minecraft.network.NetHandlerPlayServer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public final class FMLProxyFailure {
    public static void log(Level level, Throwable cause, String format, Object... args) {
        // Locale.ROOT keeps number and text formatting independent of the host's default locale.
        LogManager.getLogger("HTGT6-FMLPacket").log(level, String.format(Locale.ROOT, format, args), cause);
    }

    public static void reject(NetworkDispatcher dispatcher, String reason, FMLProxyPacket packet) {
        // The packet is only dereferenced when the dispatcher is null, so it may be null only if a
        // dispatcher is given.
        if (dispatcher != null) dispatcher.rejectHandshake(reason);
        else if (packet.handler() instanceof NetHandlerPlayServer)
            ((NetHandlerPlayServer) packet.handler()).func_147360_c(reason + " [" + packet.channel() + ']');
        else throw new IllegalStateException("Failed FML packet on " + packet.channel() + ": " + reason);
    }
}
