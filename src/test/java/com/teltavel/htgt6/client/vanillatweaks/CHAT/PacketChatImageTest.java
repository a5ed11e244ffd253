/*
 * There are two groups of checks. The first checks PacketChatImage's byte form: wire serialises a
 * packet, and received decodes bytes and reads the private url field, which holds null when the
 * text is refused. The second, Inside, runs in a started client. Several server players are made,
 * each with a handler that records replayed chat instead of handling it. Their lines are sent on
 * HTGT6.network, and server tick END events are posted to see which lines come through per tick.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Long chat lines sent on HTGT6's channel are queued by the server and replayed as the player's chat, two per server tick; commands and a second line within two seconds are refused. */
class PacketChatImageTest {
    @Test
    void queuedLinesAreReplayedTwoPerServerTick() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    @Test
    void onlyWholeValidUtf8ChatTextCrossesTheWire() throws Exception {
        // Two-byte and four-byte UTF-8 characters must decode back to the same string.
        assertEquals("héllo 😀", received(wire("héllo 😀")));
        byte[] trailing = wire("hi");
        // One stray byte after a whole encoding is enough to refuse it.
        assertNull(received(java.util.Arrays.copyOf(trailing, trailing.length + 1)));
        // 0xC3 must be followed by a UTF-8 continuation byte, and 0x28 is not one, so the text is
        // refused.
        assertNull(received(new byte[] {2, (byte) 0xC3, 0x28}));
        // Refused are a section-sign colour code, a command after leading spaces, whitespace only,
        // and 4097 characters. Accepted are 4096 characters, which sets the length limit.
        for (String refused : new String[] {"\u00a7ared", "   /op me", " \t ", "x".repeat(4097)})
            assertNull(received(wire(refused)), refused);
        assertEquals("x".repeat(4096), received(wire("x".repeat(4096))));
        // A lone high surrogate cannot be encoded as UTF-8, so validText rejects it.
        assertFalse(PacketChatImage.validText("bad \uD800 half"));
    }

    private static byte[] wire(String text) {
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.buffer();
        new PacketChatImage(text).toBytes(buf);
        // Only the readable bytes are copied, so the array holds exactly what toBytes wrote.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private static String received(byte[] bytes) throws Exception {
        PacketChatImage packet = new PacketChatImage();
        packet.fromBytes(io.netty.buffer.Unpooled.wrappedBuffer(bytes));
        java.lang.reflect.Field url = PacketChatImage.class.getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(packet);
    }

    static final class Inside implements Runnable {
        private final List<String> said = new ArrayList<>();

        @Override
        public void run() {
            Launched.withOwnPlayer(this::check);
        }

        private void check() {
            // This is 200 characters of repeated words followed by a 29-character image link, so
            // the line comes to 229 characters.
            String longLine = "look ".repeat(40) + "https://example.invalid/a.png";
            // Ann's second line comes within two seconds of her first, so only "first" is expected
            // to be replayed.
            send("ann", "first", "again too soon");
            // Bob's command is refused, and his long line is queued behind ann's line.
            send("bob", "/op bob", longLine);
            send("cid", "third");
            // One END tick replays two lines, ann's then bob's; cid's line waits for the second
            // tick.
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            assertEquals(List.of("ann: first", "bob: " + longLine), said);
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            assertEquals(List.of("ann: first", "bob: " + longLine, "cid: third"), said);
        }

        /** Lines typed by a connected player, sent from that player's client. */
        private void send(String name, String... lines) {
            GameProfile profile = new GameProfile(UUID.randomUUID(), name);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), profile, new ItemInWorldManager());
            // The overridden handler records name: text and does nothing else with the packet.
            player.field_71135_a = new NetHandlerPlayServer() {
                @Override public void func_147354_a(C01PacketChatMessage packet) { said.add(name + ": " + packet.func_149439_c()); }
            };
            // The handler is given the player it belongs to.
            player.field_71135_a.field_147369_b = player;
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
            // The client player gets the same profile, so each line is sent as this player.
            Minecraft.func_71410_x().field_71439_g = new EntityClientPlayerMP(DimensionManager.getWorld(0), profile);
            // Each line goes in its own packet, in order, so the two-second rule applies between a
            // player's lines.
            for (String line : lines) HTGT6.network.sendToServer(new PacketChatImage(line));
        }
    }
}
