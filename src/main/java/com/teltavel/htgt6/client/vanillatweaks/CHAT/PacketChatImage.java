/*
 * Client-to-server message carrying one chat text that is strictly checked on decode and queued
 * per player. The server tick drains at most two queued texts and feeds each into that player's
 * own connection handler as a chat packet, so it is processed like typed chat but without the
 * vanilla length cut. Both decoding and sending reject text that fails validText.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatAllowedCharacters;

public final class PacketChatImage implements IMessage {

    public static final int MAX_TEXT_LENGTH = 4096;

    private String url;

    public PacketChatImage() {}

    public PacketChatImage(String url) {
        this.url = url;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Cleared first so every rejected input leaves null, which the handler ignores.
        url = null;
        if (buf.readableBytes() > 16389) {
            return;
        }
        try {
            // The length prefix may use at most three varint bytes and must equal the remaining
            // bytes exactly, so trailing data is rejected.
            int byteLength = ByteBufUtils.readVarInt(buf, 3);
            if (byteLength <= 0 || byteLength > 16384 || byteLength != buf.readableBytes()) {
                return;
            }
            byte[] bytes = new byte[byteLength];
            buf.readBytes(bytes);
            // A fresh decoder reports malformed UTF-8 as CharacterCodingException rather than
            // substituting characters, so bad bytes drop the message.
            String value = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            if (validText(value)) {
                url = value;
            }
        } catch (RuntimeException | CharacterCodingException ignored) {
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, url);
    }

    /**
     * Valid text is non-blank after trimText, at most 4096 chars, does not start with "/" once
     * trimmed (so " /help" fails), and has only allowed non-control characters with correctly
     * paired surrogates.
     */
    public static boolean validText(String value) {
        if (value == null || trimText(value).isEmpty() || value.length() > MAX_TEXT_LENGTH) {
            return false;
        }
        if (trimText(value).startsWith("/")) {
            return false;
        }
        for (int index = 0; index < value.length(); index++) {
            char ch = value.charAt(index);
            if (Character.isISOControl(ch) || !ChatAllowedCharacters.func_71566_a(ch)) {
                return false;
            }
            // After a high surrogate the low one is skipped, so only the high half goes through
            // the allowed-character check; a lone low surrogate is rejected.
            if (Character.isHighSurrogate(ch)) {
                if (index + 1 >= value.length() || !Character.isLowSurrogate(value.charAt(index + 1))) {
                    return false;
                }
                index++;
            } else if (Character.isLowSurrogate(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips characters matched by space from both ends, a wider set than String.trim; null yields
     * "".
     */
    public static String trimText(String value) {
        if (value == null) {
            return "";
        }
        int start = 0;
        int end = value.length();
        while (start < end && space(value.charAt(start))) {
            start++;
        }
        while (end > start && space(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    private static boolean space(char value) {
        // Covers everything up to U+0020 plus Unicode whitespace and space separators such as the
        // no-break space.
        return value <= ' ' || Character.isWhitespace(value) || Character.isSpaceChar(value);
    }

    public static final class Handler implements IMessageHandler<PacketChatImage, IMessage> {

        /**
         * Shared by all handler instances; entries are offered with the sender's UUID and a
         * nanoTime stamp.
         */
        private static final ChatImageIngress<Pending> PENDING = new ChatImageIngress<Pending>();

        public static void clear() {
            PENDING.clear();
        }

        @Override
        public IMessage onMessage(PacketChatImage message, MessageContext ctx) {
            // Reads the server-side connection, so this handler only works when registered for the
            // server.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (message.url != null) {
                UUID playerId = player.func_110124_au();
                PENDING.offer(playerId, new Pending(player, message.url), System.nanoTime());
            }
            return null;
        }

        @SubscribeEvent
        public void tick(TickEvent.ServerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            // Draining at most two per tick spreads a burst over several ticks.
            for (int i = 0; i < 2; i++) {
                Pending pending = PENDING.poll();
                if (pending == null) break;
                // Skips players who left after their text was queued.
                if (MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.contains(pending.player)) {
                    pending.player.field_71135_a.func_147354_a(serverPacket(pending.url));
                }
            }
        }
    }

    static C01PacketChatMessage serverPacket(final String text) {
        if (!validText(text)) {
            throw new IllegalArgumentException("Invalid extended chat text");
        }
        // The vanilla constructor cuts messages to 100 characters, so the getter and the writer
        // are overridden to use the full captured text.
        return new C01PacketChatMessage(text) {
            @Override
            public String func_149439_c() {
                return text;
            }

            @Override
            public boolean func_148836_a() {
                return false;
            }

            @Override
            public void func_148840_b(PacketBuffer buffer) throws IOException {
                buffer.func_150785_a(text);
            }
        };
    }

    private static final class Pending {

        final EntityPlayerMP player;
        final String url;

        Pending(EntityPlayerMP player, String url) {
            this.player = player;
            this.url = url;
        }
    }
}
