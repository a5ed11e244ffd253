/*
 * Receives Galacticraft packets on this channel and hands each one to the game's main thread
 * instead of handling it on the network thread. On the client the packet is queued with the
 * Minecraft client and handled only if that connection is still the active one. On the server it
 * is queued through TickHandlerServer for server player connections only, and handled later only
 * if the player is still attached through the handler the packet came in on.
 */
package de.velrenex.amunra.network;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import de.velrenex.amunra.tick.TickHandlerServer;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import micdoodle8.mods.galacticraft.core.GalacticraftCore;
import micdoodle8.mods.galacticraft.core.network.IPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;

/**
 * Marked sharable because the handler keeps no per-connection fields, so one instance can sit in
 * several pipelines.
 */
@ChannelHandler.Sharable
public class ARPacketHandler extends SimpleChannelInboundHandler<IPacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, IPacket msg) throws Exception {
        INetHandler netHandler = ctx.channel().attr(NetworkRegistry.NET_HANDLER).get();
        // Null or a non-server player here makes the server branch drop the packet.
        EntityPlayer player = GalacticraftCore.proxy.getPlayerFromNetHandler(netHandler);

        switch (FMLCommonHandler.instance().getEffectiveSide()) {
            case CLIENT:
                handleClientDeferred(msg, netHandler);
                break;
            case SERVER:
                if (player instanceof EntityPlayerMP && netHandler instanceof NetHandlerPlayServer) {
                    final EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
                    final NetHandlerPlayServer capturedHandler = (NetHandlerPlayServer) netHandler;
                    // Captured as finals so the deferred task sees this packet and connection even
                    // if the player reconnects before it runs.
                    final IPacket packet = msg;

                    // handled later on the server thread, only while the player is still connected through this handler
                    TickHandlerServer.enqueueServerRequest(new Runnable() {

                        @Override
                        public void run() {
                            // Comparing the player's handler field with the captured handler drops
                            // packets from a connection that has since been replaced.
                            if (!serverPlayer.field_70128_L && serverPlayer.field_71135_a == capturedHandler && capturedHandler.field_147371_a.func_150724_d()) {
                                packet.handleServerSide(serverPlayer);
                            }
                        }
                    });
                }
                break;
            // Any other side value leaves the packet unhandled.
            default:
                break;
        }
    }

    @SideOnly(Side.CLIENT)
    private static void handleClientDeferred(final IPacket packet, final INetHandler connection) {
        final Minecraft client = Minecraft.func_71410_x();
        client.func_152344_a(new Runnable() {
            @Override
            public void run() {
                // The identity check against the client's current handler discards packets queued
                // from an earlier connection, and the null checks cover the period with no player
                // or connection.
                if (connection != null && client.field_71439_g != null && client.func_147114_u() == connection) {
                    packet.handleClientSide(client.field_71439_g);
                }
            }
        });
    }

    protected EntityPlayer getPlayerFromNetHandler(INetHandler handler) {
        // Yields the player only for server play handlers; every other handler type gives null.
        if (handler instanceof NetHandlerPlayServer)
            return ((NetHandlerPlayServer) handler).field_147369_b;
        return null;
    }
}
