/*
 * Sends each online player a small snapshot every 40 server ticks over a client-bound channel:
 * their dimension, their world's name and the server's average tick time in milliseconds. init
 * creates the channel, registers the message and subscribes one instance to server ticks. On the
 * client, Handler passes each snapshot to InfoHud on the main thread, but only while the player is
 * still in the same world and dimension.
 */
package com.teltavel.htgt6.common.network;

import com.teltavel.htgt6.client.hud.InfoHud;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public final class InfoHudNetwork {
    /**
     * Null until init runs; it also acts as the guard that stops init from registering a second
     * time.
     */
    private static SimpleNetworkWrapper channel;
    /**
     * Counts END-phase ticks only, which drives the every-40-ticks throttle.
     */
    private int ticks;

    public static void init() {
        if (channel != null) {
            return;
        }
        channel = NetworkRegistry.INSTANCE.newSimpleChannel("HT6InfoHud");
        channel.registerMessage(Handler.class, Snapshot.class, 0, Side.CLIENT);
        FMLCommonHandler.instance().bus().register(new InfoHudNetwork());
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ++ticks % 40 != 0) {
            return;
        }

        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab() == null) {
            return;
        }
        long total = 0L;
        int samples = 0;
        // Empty or zero slots are skipped. Samples of 50,000,000 and 30,000,000 ns average to 40.0
        // ms, and with no positive sample the value is -1.
        for (long nanos : server.field_71311_j) {
            if (nanos <= 0L) {
                continue;
            }
            total += nanos;
            samples++;
        }
        double ms = samples == 0 ? -1D : total / (double) samples / 1_000_000D;

        for (Object entry : server.func_71203_ab().field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP) entry;
            Snapshot data = new Snapshot();
            data.dimension = player.field_71093_bK;
            data.world = player.field_70170_p.func_72912_H().func_76065_j();
            data.mspt = ms;
            channel.sendTo(data, player);
        }
    }

    public static final class Snapshot implements IMessage {
        public int dimension;
        public String world = "";
        public double mspt;

        @Override
        public void toBytes(ByteBuf out) {
            // Caps the name at 128 chars, so the UTF-8 encoding stays at or under 384 bytes,
            // within the reader's 512-byte limit.
            String name = world.length() > 128 ? world.substring(0, 128) : world;
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            out.writeInt(dimension);
            out.writeDouble(mspt);
            out.writeShort(bytes.length);
            out.writeBytes(bytes);
        }

        @Override
        public void fromBytes(ByteBuf in) {
            // 14 bytes is the fixed header: a 4-byte int, an 8-byte double and a 2-byte length.
            if (in.readableBytes() < 14) {
                throw new IllegalArgumentException("Short InfoHud snapshot");
            }
            dimension = in.readInt();
            mspt = in.readDouble();
            int length = in.readUnsignedShort();
            // The name must fill exactly the rest of the buffer, and a NaN or infinite tick time
            // is rejected.
            if (length > 512 || length != in.readableBytes() || Double.isNaN(mspt) || Double.isInfinite(mspt)) {
                throw new IllegalArgumentException("Invalid InfoHud snapshot");
            }
            byte[] bytes = new byte[length];
            in.readBytes(bytes);
            world = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static final class Handler implements IMessageHandler<Snapshot, IMessage> {
        @Override
        public IMessage onMessage(final Snapshot message, MessageContext context) {
            if (context.side == Side.CLIENT) {
                receive(message);
            }
            return null;
        }

        @SideOnly(Side.CLIENT)
        private static void receive(final Snapshot message) {
            final Minecraft mc = Minecraft.func_71410_x();
            final World world = mc.field_71441_e;
            // Runs on the client main thread. The world captured at receipt is compared with the
            // current one, so a snapshot that arrives after a world change or for another
            // dimension is dropped.
            mc.func_152344_a(new Runnable() {
                @Override
                public void run() {
                    if (world != null && mc.field_71441_e == world && world.field_73011_w.field_76574_g == message.dimension) {
                        InfoHud.receive(world, message);
                    }
                }
            });
        }
    }
}
