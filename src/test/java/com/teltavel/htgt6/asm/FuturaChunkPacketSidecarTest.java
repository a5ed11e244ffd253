package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import net.minecraft.network.PacketBuffer;
import org.junit.jupiter.api.Test;

/**
 * The chunk packet's sidecar (the fields the transformer adds to S21): 256 biome ids, the height
 * header, then sections 16..23 whose masks travel as one byte each. A bad header or payload size fails the read.
 */
class FuturaChunkPacketSidecarTest {
    static final class Fields {
        Object htgt6BiomeIds;
        byte[] htgt6HighSectionData;
        int htgt6HighSectionMask, htgt6HighAddMask;
    }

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
        for (int i = 0; i < biomes.length; i++) biomes[i] = 300 + i;
        sent.htgt6BiomeIds = biomes;
        sent.htgt6HighSectionData = new byte[] {1, 2, 3};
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
        assertEquals(0, data.readableBytes());

        assertThrows(IOException.class, () -> HTGT6Transformer.readS21BiomeIds(new Fields(), biomesThen(1234)));
        PacketBuffer oversized = biomesThen(1179997240);
        oversized.writeByte(0);
        oversized.writeByte(0);
        oversized.writeInt(-1);
        assertThrows(IOException.class, () -> HTGT6Transformer.readS21BiomeIds(new Fields(), oversized));
    }
}
