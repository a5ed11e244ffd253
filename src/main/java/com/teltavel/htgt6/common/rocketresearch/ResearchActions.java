/*
 * Carries a client's request to open one puzzle cell on a kind 0 research block to the server and
 * applies it there. requestCell sends a Request naming the window, dimension, block position,
 * puzzle revision and cell. Handler only queues it, at most one per player, and tick drains the
 * queue at the end of each server tick, where apply re-checks everything against the player's open
 * container. init must run first; it also registers an instance on the FML bus so that logout and
 * tick get called.
 */
package com.teltavel.htgt6.common.rocketresearch;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

public final class ResearchActions {
    private static SimpleNetworkWrapper channel;
    /**
     * Insertion order lets tick serve the oldest request first. Every access locks the map, since
     * Handler, logout and tick all use it.
     */
    private static final Map<EntityPlayerMP, Request> PENDING = new LinkedHashMap<>();

    public static void init() {
        if (channel != null) return;
        channel = NetworkRegistry.INSTANCE.newSimpleChannel("HT6ResearchAction");
        channel.registerMessage(Handler.class, Request.class, 0, Side.SERVER);
        FMLCommonHandler.instance().bus().register(new ResearchActions());
    }

    /**
     * Sends nothing before init, or for cells outside 0–323; Request.valid checks the same range
     * again on the server.
     */
    public static void requestCell(final ContainerRocketResearch container, final int cell) {
        if (channel != null && container.tile.kind == 0 && cell >= 0 && cell < 324)
            channel.sendToServer(new Request(container, cell));
    }

    public static final class Request implements IMessage {
        public int window;
        public int dimension;
        public int x;
        public int y;
        public int z;
        public int revision;
        public int cell;

        public Request() {
        }

        public Request(final ContainerRocketResearch container, final int cell) {
            window = container.field_75152_c;
            dimension = container.tile.func_145831_w().field_73011_w.field_76574_g;
            x = container.tile.field_145851_c;
            y = container.tile.field_145848_d;
            z = container.tile.field_145849_e;
            revision = container.tile.puzzle.revision;
            this.cell = cell;
        }

        public boolean valid() {
            return window >= 0 && window <= 255 && cell >= 0 && cell < 324;
        }

        /**
         * 28 bytes is seven 4-byte ints; any other length throws before a field is read.
         */
        public void fromBytes(final ByteBuf b) {
            // exactly seven ints
            if (b.readableBytes() != 28) throw new IllegalArgumentException("Invalid research action length");
            window = b.readInt();
            dimension = b.readInt();
            x = b.readInt();
            y = b.readInt();
            z = b.readInt();
            revision = b.readInt();
            cell = b.readInt();
        }

        public void toBytes(final ByteBuf b) {
            b.writeInt(window);
            b.writeInt(dimension);
            b.writeInt(x);
            b.writeInt(y);
            b.writeInt(z);
            b.writeInt(revision);
            b.writeInt(cell);
        }
    }

    public static final class Handler implements IMessageHandler<Request, IMessage> {
        public IMessage onMessage(final Request request, final MessageContext context) {
            if (context.side != Side.SERVER || !request.valid()) return null;
            final EntityPlayerMP player = context.getServerHandler().field_147369_b;
            // queued here and applied on the server tick
            synchronized (PENDING) {
                // New requests from a player who already has one pending are dropped, and the
                // queue holds at most 256 players.
                if (PENDING.size() < 256 && !PENDING.containsKey(player)) PENDING.put(player, request);
            }
            return null;
        }
    }

    @SubscribeEvent
    public void logout(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the departing player's queued request so the map does not keep holding that
        // player.
        synchronized (PENDING) { PENDING.remove(event.player); }
    }

    @SubscribeEvent
    public void tick(final TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Serves at most 64 requests per tick. Each is removed under the lock but applied outside
        // it, and players whose connection fails func_150724_d are skipped.
        for (int i = 0; i < 64; i++) {
            final EntityPlayerMP player;
            final Request request;
            synchronized (PENDING) {
                if (PENDING.isEmpty()) return;
                final Map.Entry<EntityPlayerMP, Request> next = PENDING.entrySet().iterator().next();
                player = next.getKey();
                request = next.getValue();
                PENDING.remove(player);
            }
            if (player.field_71135_a != null && player.field_71135_a.field_147371_a.func_150724_d()) apply(player, request);
        }
    }

    public static boolean apply(final EntityPlayerMP player, final Request request) {
        if (player == null || request == null || !request.valid() || player.field_70128_L
                || player.field_70170_p == null || player.field_70170_p.field_72995_K
                || player.field_70170_p.field_73011_w.field_76574_g != request.dimension
                || !(player.field_71070_bA instanceof ContainerRocketResearch)) return false;
        final ContainerRocketResearch container = (ContainerRocketResearch) player.field_71070_bA;
        final TileRocketResearch tile = container.tile;
        // The open container must still match the request's window, position and dimension, stay
        // kind 0 and remain usable by the player. Any mismatch returns false without sending
        // anything.
        if (container.field_75152_c != request.window || tile.kind != 0 || tile.func_145837_r()
                || tile.func_145831_w() != player.field_70170_p || tile.field_145851_c != request.x
                || tile.field_145848_d != request.y || tile.field_145849_e != request.z
                || !player.field_70170_p.func_72863_F().func_73149_a(request.x >> 4, request.z >> 4)
                || !container.func_75145_c(player)) return false;
        // A stale revision leaves the puzzle unchanged, but the tile packet and the sync still go
        // out, so the client receives the current puzzle either way.
        final boolean opened = tile.puzzle.revision == request.revision && tile.openPuzzleCell(request.cell);
        if (opened) ResearchHints.discover(player, tile.puzzle.visible[request.cell], tile.puzzle.reward());
        if (player.field_71135_a != null) player.field_71135_a.func_147359_a(tile.func_145844_m());
        container.func_75142_b();
        return opened;
    }
}
