/*
 * Sends a Fields object through writeS21BiomeIds, reads it into a fresh one and checks the result
 * and that nothing is left unread; frames from biomesThen must make the read throw. InBulk runs in
 * a fresh launched world. It swaps a recording handler onto the client connection while the chunks
 * load. It then compares each column that arrived in bulk with the server's copy.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teltavel.htgt6.Launched;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.S26PacketMapChunkBulk;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import org.junit.jupiter.api.Test;

/**
 * The chunk packet's sidecar (the fields the transformer adds to S21): 256 biome ids, the height
 * header, then sections 16..23 whose masks travel as one byte each. A bad header or payload size fails the read.
 */
class FuturaChunkPacketSidecarTest {
    /**
     * Only the sidecar fields the S21 helpers read and write; biome ids sit in an Object and come
     * back as an int[].
     */
    static final class Fields {
        Object htgt6BiomeIds;
        byte[] htgt6HighSectionData;
        int htgt6HighSectionMask, htgt6HighAddMask;
    }

    /**
     * 256 zero biome ints, then the given header int and a single byte 1.
     */
    private static PacketBuffer biomesThen(int header) {
        PacketBuffer data = new PacketBuffer();
        for (int i = 0; i < 256; i++) data.writeInt(0);
        data.writeInt(header);
        data.writeByte(1);
        return data;
    }

    @Test
    void highSectionsSurviveTheTripAndBadSidecarsFail() throws IOException {
        Fields sent = new Fields();
        int[] biomes = new int[256];
        // Ids 300..555 do not fit in a byte, so the round trip shows they keep their full int
        // value.
        for (int i = 0; i < biomes.length; i++) biomes[i] = 300 + i;
        sent.htgt6BiomeIds = biomes;
        sent.htgt6HighSectionData = new byte[] {1, 2, 3};
        // Bit 3 lies below 16 and does not travel, so the read gives back only 1 << 16 | 1 << 23.
        sent.htgt6HighSectionMask = 1 << 3 | 1 << 16 | 1 << 23;
        sent.htgt6HighAddMask = 1 << 17;
        PacketBuffer data = new PacketBuffer();
        HTGT6Transformer.writeS21BiomeIds(sent, data);
        Fields got = new Fields();
        HTGT6Transformer.readS21BiomeIds(got, data);
        assertArrayEquals(biomes, (int[]) got.htgt6BiomeIds);
        assertArrayEquals(new byte[] {1, 2, 3}, got.htgt6HighSectionData);
        assertEquals(1 << 16 | 1 << 23, got.htgt6HighSectionMask);
        assertEquals(1 << 17, got.htgt6HighAddMask);
        // The read must take exactly the bytes the write put in.
        assertEquals(0, data.readableBytes());

        assertThrows(IOException.class, () -> HTGT6Transformer.readS21BiomeIds(new Fields(), biomesThen(1234)));
        // This frame keeps a different header but ends in two zero bytes and a length of -1, which
        // must fail as well.
        PacketBuffer oversized = biomesThen(1179997240);
        oversized.writeByte(0);
        oversized.writeByte(0);
        oversized.writeInt(-1);
        assertThrows(IOException.class, () -> HTGT6Transformer.readS21BiomeIds(new Fields(), oversized));
    }

    /**
     * From the client start in a fresh Futura world, before the first tick, the server sets blocks at y 256, 316 and 376
     * in the player's column and the next two to the east; then the host ticks until the client has those columns. The
     * columns that reached the client in bulk (S26): whether those three are among them, and in how many the client's
     * blocks above y 255 and biome ids differ from the server's.
     */
    public static class InBulk implements Callable<String> {
        /**
         * Records the key of each column in every bulk packet, then passes the packet on so the
         * client world still loads it.
         */
        static final class Recorder extends NetHandlerPlayClient {
            final Set<Long> columns = new HashSet<>();
            Recorder(NetworkManager manager) { super(manager); }
            @Override
            public void handleMapChunkBulk(S26PacketMapChunkBulk packet) {
                for (int i = 0; i < packet.columns(); i++) columns.add(ChunkCoordIntPair.func_77272_a(packet.x(i), packet.z(i)));
                super.handleMapChunkBulk(packet);
            }
        }

        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = Launched.player();
            World server = player.field_70170_p;
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v);
            Block[] placed = {Blocks.field_150348_b, Blocks.field_150325_L, Blocks.field_150426_aN};
            // Three columns one chunk apart going east get blocks at y 256, 316 and 376 with
            // metadata 0, 1 and 2; for i = 2 that is x + 32, y 376.
            for (int i = 0; i < placed.length; i++) server.func_147465_d(x + 16 * i, 256 + 60 * i, z, placed[i], i, 3);
            NetworkManager manager = mc.func_147114_u().func_147298_b();
            // The connection's current handler is kept so it can be put back.
            INetHandler was = manager.func_150729_e();
            Recorder recorder = new Recorder(manager);
            manager.func_150719_a(recorder);
            // The finally block restores the old handler even if waiting for a column throws, so
            // the recorder does not stay on the connection.
            try {
                for (int i = 0; i < placed.length; i++) Launched.untilOnClient(x + 16 * i, z);
            } finally {
                manager.func_150719_a(was);
            }
            World client = mc.field_71441_e;
            boolean all = true;
            // x >> 4 is the chunk of the player's column. Each key holds chunk x in its low 32
            // bits and z in its high bits, as the loop below reads them back.
            for (int i = 0; i < placed.length; i++) all &= recorder.columns.contains(ChunkCoordIntPair.func_77272_a((x >> 4) + i, z >> 4));
            int blocksDiffer = 0, biomesDiffer = 0;
            // For each recorded column, any block or metadata mismatch from y 256 to 383 counts it
            // once, and so does any difference in its extended biome array.
            for (long key : recorder.columns) {
                Chunk s = server.func_72964_e((int) key, (int) (key >> 32)), c = client.func_72964_e((int) key, (int) (key >> 32));
                boolean differ = false;
                for (int bx = 0; bx < 16; bx++) for (int bz = 0; bz < 16; bz++) for (int y = 256; y < 384; y++)
                    differ |= s.func_150810_a(bx, y, bz) != c.func_150810_a(bx, y, bz) || s.func_76628_c(bx, y, bz) != c.func_76628_c(bx, y, bz);
                if (differ) blocksDiffer++;
                if (!Arrays.equals(HTGT6Transformer.getExtendedBiomeArray(s), HTGT6Transformer.getExtendedBiomeArray(c))) biomesDiffer++;
            }
            return "columns with the blocks in bulk " + all + ", differing: blocks above 255 in " + blocksDiffer + ", biome ids in " + biomesDiffer + " of " + recorder.columns.size();
        }
    }

    @Test
    void aFreshFuturaWorldsColumnsReachTheClientInBulkAsTheServerHoldsThem() throws Exception {
        String out = (String) Launched.alone(true, "futura", Files.createTempDirectory("futurabulk"), InBulk.class);
        // Cutting at the last space leaves out the column total, which depends on how many columns
        // arrived; only the flag and the two counts are asserted.
        assertEquals("columns with the blocks in bulk true, differing: blocks above 255 in 0, biome ids in 0 of ", out.substring(0, out.lastIndexOf(' ') + 1), out + Launched.log());
    }
}
