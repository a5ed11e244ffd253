/*
 * Routes chat input. Commands go first to the client command handler, then to the server. Plain
 * messages up to 100 characters use vanilla chat, and longer valid ones go through a mod packet
 * with a rate limit. send binds Sender to the live client, while submit holds the rules with a
 * sender and clock passed in. The rate-limit state is static and cleared by reset.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.teltavel.htgt6.HTGT6;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;

public final class ChatSendBridge {

    private static boolean sentExtended;
    private static long lastExtended;
    /**
     * 2.1 seconds in nanoseconds, compared against System.nanoTime differences.
     */
    private static final long EXTENDED_INTERVAL = 2100000000L;

    private ChatSendBridge() {}

    public static void reset() {
        sentExtended = false;
        lastExtended = 0L;
    }

    public static boolean send(final String input) {
        final Minecraft mc = Minecraft.func_71410_x();
        // With no player or no connection, nothing is sent and false is returned.
        if (mc.field_71439_g == null || mc.field_71439_g.field_71174_a == null) return false;
        return submit(input, new Sender() {
            @Override
            public boolean clientCommand(String value) {
                // A nonzero result means a client-side command handled the text.
                return ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, value) != 0;
            }

            @Override
            public void vanilla(String value) {
                mc.field_71439_g.func_71165_d(value);
            }

            @Override
            public void extended(String value) {
                HTGT6.network.sendToServer(new PacketChatImage(value));
            }

            @Override
            public void error(String value) {
                ChatManager.addMessage(value, true);
            }
        }, System.nanoTime());
    }

    /**
     * Returns true only when the text was handed to clientCommand, vanilla or extended.
     */
    static boolean submit(String input, Sender sender, long now) {
        String text = PacketChatImage.trimText(input);
        if (text.isEmpty()) return false;
        if (text.startsWith("/")) {
            if (sender.clientCommand(text)) return true;
            // Commands never use the extended path; one longer than 100 characters is refused
            // unless the client handled it.
            if (text.length() > 100) {
                sender.error("Серверная команда не должна превышать 100 символов.");
                return false;
            }
            sender.vanilla(text);
            return true;
        }
        if (!PacketChatImage.validText(text)) {
            sender.error("Сообщение содержит недопустимые символы или превышает 4096 символов.");
            return false;
        }
        if (text.length() <= 100) {
            sender.vanilla(text);
            return true;
        }
        // The first long message always goes through; after that 2.1 seconds must pass. Example: a
        // long message at 0 ns, then another at 1.5e9 ns is refused, and one at 2.2e9 ns is sent.
        // Refused attempts do not move the timestamp.
        if (sentExtended && now - lastExtended < EXTENDED_INTERVAL) {
            sender.error("Подождите две секунды перед следующим длинным сообщением.");
            return false;
        }
        sender.extended(text);
        sentExtended = true;
        lastExtended = now;
        return true;
    }

    interface Sender {

        boolean clientCommand(String value);

        void vanilla(String value);

        void extended(String value);

        void error(String value);
    }
}
