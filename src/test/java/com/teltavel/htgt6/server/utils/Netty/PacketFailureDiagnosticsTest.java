package com.teltavel.htgt6.server.utils.Netty;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.network.PacketBuffer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The network debugger (NIODebug, on by default) on the client start's connection: another mod's failing packets are written to logs/htgt6-network-*.log with the connection's recent packets. */
class PacketFailureDiagnosticsTest {
    @TempDir
    Path home;

    /** Another mod's packet whose writing throws. */
    public static final class Unwritable extends net.minecraft.network.Packet {
        public void func_148840_b(PacketBuffer buffer) { throw new IllegalStateException("cannot write"); }
        public void func_148837_a(PacketBuffer buffer) { }
    }

    /** The server sends it to the player. */
    public static final class SendsUnwritable implements Runnable {
        @Override
        public void run() {
            Launched.player().field_71135_a.func_147359_a(new Unwritable());
        }
    }

    /** The network debug logs of the game folder, one after another. */
    private String networkLogs() throws Exception {
        Path logs = home.resolve("logs");
        if (!Files.isDirectory(logs)) return "";
        try (Stream<Path> files = Files.list(logs)) {
            return files.filter(f -> f.getFileName().toString().matches("htgt6-network-.*\\.log")).map(f -> {
                try {
                    return Files.readString(f);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }).collect(Collectors.joining("\n"));
        }
    }

    @Test
    void aPacketThatFailsToEncodeIsWrittenWithTheConnectionsRecentPackets() throws Exception {
        Launched.alone(true, home, SendsUnwritable.class);
        assertTrue(Launched.log().contains("Packet diagnostics active"), Launched.log());
        String written = networkLogs();
        assertTrue(written.contains("cannot write") && written.contains("recentPackets=[") && written.contains("OUT:" + Unwritable.class.getName()), written);
    }
}
