package com.teltavel.htgt6.common.prospector;

import com.teltavel.htgt6.client.GUI.ScannerPages;
import com.teltavel.htgt6.common.inventory.ContainerScanner;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Serves the prospector results screen page by page.
 *
 * A window id is simply the current scanner container id.  A request whose window id no longer matches the
 * open ContainerScanner is ignored.  The client requests only a page index; the server replies with that page
 * of the container's results.
 */
public final class ScannerNetwork {

    public static final SimpleNetworkWrapper CHANNEL =
        NetworkRegistry.INSTANCE.newSimpleChannel("HT6Scanner");

    /** Registers both messages and the server tick handler. */
    public static void init() {
        // Discriminators 0 and 1 must be registered the same way on client and server.
        CHANNEL.registerMessage(RequestHandler.class, Request.class, 0, Side.SERVER);
        CHANNEL.registerMessage(ReplyHandler.class, Reply.class, 1, Side.CLIENT);
        FMLCommonHandler.instance().bus().register(new ScannerNetwork());
    }

    /** Latest requested page and window per player. */
    private static final Map<EntityPlayerMP, Request> PENDING = new ConcurrentHashMap<>();

    public static class Request implements IMessage {
        public int window, page;

        public Request() {}
        public Request(int window, int page) {
            this.window = window; this.page = page;
        }

        /**
         * Field order must match toBytes: window, then page, as two ints (8 bytes).
         */
        @Override public void fromBytes(ByteBuf b) { window = b.readInt(); page = b.readInt(); }
        @Override public void toBytes(ByteBuf b) { b.writeInt(window); b.writeInt(page); }
    }

    public static class Reply implements IMessage {
        public int window;
        public NBTTagCompound data;

        public Reply() {}
        public Reply(int window, NBTTagCompound data) {
            this.window = window; this.data = data;
        }

        @Override public void fromBytes(ByteBuf b) {
            window = b.readInt();
            data = ByteBufUtils.readTag(b);
        }
        @Override public void toBytes(ByteBuf b) {
            b.writeInt(window);
            ByteBufUtils.writeTag(b, data);
        }
    }

    /** Client -> server: remember the latest page/window; the actual reply is sent on the ServerTickEvent. */
    public static class RequestHandler implements IMessageHandler<Request, IMessage> {
        @Override
        public IMessage onMessage(Request m, MessageContext ctx) {
            // Only the latest request per player is kept: a newer one overwrites an older one not
            // yet answered. Pages outside 0 to 6999 are dropped without any reply.
            if (m.page >= 0 && m.page < 7000) PENDING.put(ctx.getServerHandler().field_147369_b, m);
            return null;
        }
    }

    /** Server -> client: hand the received page to the scanner screen. */
    public static class ReplyHandler implements IMessageHandler<Reply, IMessage> {
        @Override
        public IMessage onMessage(Reply m, MessageContext ctx) {
            // Replies without data are ignored.
            if (m.data != null) ScannerPages.receive(m.window, m.data);
            return null;
        }
    }

    /** Answers at most one pending request per player per tick. */
    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent e) {
        // The tick event fires at both START and END, so without this check each request could be
        // answered twice per tick.
        if (e.phase != TickEvent.Phase.END) return;
        for (EntityPlayerMP player : PENDING.keySet()) {
            // The request is removed before any check, so one that fails a check is dropped for
            // good, not retried. The concurrent map lets requests arrive and entries be removed
            // while this loop runs.
            Request r = PENDING.remove(player);
            if (r == null || !player.field_71135_a.field_147371_a.func_150724_d()) continue;
            if (!(player.field_71070_bA instanceof ContainerScanner)) continue;
            ContainerScanner s = (ContainerScanner) player.field_71070_bA;

            // A stale window, a player outside reach, or a page beyond the payload is ignored.
            if (s.field_75152_c != r.window || !s.func_75145_c(player) || s.results == null
                || r.page >= s.results.pages()) continue;

            // The reply carries the container's current window id, so the client can match it
            // against its open screen.
            CHANNEL.sendTo(new Reply(s.field_75152_c, s.results.page(r.page)), player);
        }
    }
}
