package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeightPacket120;
import java.io.IOException;
import net.minecraft.network.PacketBuffer;
import org.junit.jupiter.api.Test;

/**
 * The multi-block update (S22, with the fields the transformer adds) carries y's ninth bit beside
 * the 8-bit compact word: only when every full position matches its compact entry, and a read
 * refuses bad bits or counts.
 */
class FuturaBlockUpdateYBitTest {
    static final class Fields {
        byte[] htgt6FuturaYBits;
        int field_148924_d;
    }

    private static Fields captured(int[][] positions, int brokenIndex) {
        short[] blocks = new short[positions.length];
        int[] full = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            int[] p = positions[i];
            blocks[i] = (short) (p[0] << 12 | p[2] << 8 | (p[1] + (i == brokenIndex ? 1 : 0)) & 255);
            full[i] = FuturaHeightPacket120.packLocalPosition(p[0], p[1], p[2]);
        }
        HTGT6Transformer.registerS22Positions120(blocks, full, positions.length);
        Fields packet = new Fields();
        packet.field_148924_d = positions.length;
        HTGT6Transformer.captureS22Y120(packet, positions.length, blocks);
        return packet;
    }

    @Test
    void ninthBitTravelsOnlyWhenPositionsAgree() throws IOException {
        int[][] positions = {{1, 300, 2}, {15, 44, 15}, {0, 383, 0}};
        PacketBuffer data = new PacketBuffer();
        HTGT6Transformer.writeS22Y120(captured(positions, -1), data);
        Fields got = new Fields();
        got.field_148924_d = positions.length;
        HTGT6Transformer.readS22Y120(got, data);
        for (int i = 0; i < positions.length; i++)
            assertEquals(positions[i][1], HTGT6Transformer.s22Y120(positions[i][1] & 255, got, i));

        assertNull(captured(positions, 1).htgt6FuturaYBits);

        PacketBuffer badBit = new PacketBuffer();
        badBit.writeByte(249);
        badBit.writeShort(1);
        badBit.writeByte(2);
        Fields one = new Fields();
        one.field_148924_d = 1;
        assertThrows(IOException.class, () -> HTGT6Transformer.readS22Y120(one, badBit));
        PacketBuffer trailing = new PacketBuffer();
        trailing.writeByte(249);
        trailing.writeShort(1);
        trailing.writeByte(1);
        trailing.writeByte(0);
        assertThrows(IOException.class, () -> HTGT6Transformer.readS22Y120(one, trailing));
    }
}
