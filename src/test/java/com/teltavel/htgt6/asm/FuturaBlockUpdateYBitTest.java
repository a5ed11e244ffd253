/*
 * Checks that the ninth bit of y survives a trip through a multi-block update. captured packs
 * compact words and full positions, registers both with HTGT6Transformer and captures the y bits
 * into a Fields object. writeS22Y120 and readS22Y120 then carry those bits through a PacketBuffer,
 * and s22Y120 rebuilds each y from its low byte and entry index. AboveY255 compares server and
 * client blocks above y 255 in a launched client.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeightPacket120;
import cpw.mods.fml.common.Loader;
import java.io.IOException;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import org.junit.jupiter.api.Test;

/**
 * The multi-block update (S22, with the fields the transformer adds) carries y's ninth bit beside
 * the 8-bit compact word: only when every full position matches its compact entry, and a read
 * refuses bad bits or counts.
 */
class FuturaBlockUpdateYBitTest {
    /**
     * Holds only the two fields the S22 helpers touch: the captured y bits, null when none travel,
     * and field_148924_d, which both sides set to the entry count.
     */
    static final class Fields {
        byte[] htgt6FuturaYBits;
        int field_148924_d;
    }

    private static Fields captured(int[][] positions, int brokenIndex) {
        short[] blocks = new short[positions.length];
        int[] full = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            int[] p = positions[i];
            // Puts x in bits 12..15, z in 8..11 and y's low byte below; & binds tighter than |, so
            // only y is masked. For {1, 300, 2} this is 4096 | 512 | 44 = 4652. The entry at
            // brokenIndex gets y + 1, so its word no longer matches its full position; -1 breaks
            // none.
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
        // y 300 and y 44 share the low byte 44, and 383 keeps only 127, so only the ninth bit
        // tells them apart.
        int[][] positions = {{1, 300, 2}, {15, 44, 15}, {0, 383, 0}};
        PacketBuffer data = new PacketBuffer();
        HTGT6Transformer.writeS22Y120(captured(positions, -1), data);
        Fields got = new Fields();
        got.field_148924_d = positions.length;
        HTGT6Transformer.readS22Y120(got, data);
        // Each y is rebuilt from its low byte and index, so 300 must come back as 300 and not 44.
        for (int i = 0; i < positions.length; i++)
            assertEquals(positions[i][1], HTGT6Transformer.s22Y120(positions[i][1] & 255, got, i));

        // One disagreeing entry is enough for capture to leave no y bits at all.
        assertNull(captured(positions, 1).htgt6FuturaYBits);

        // A byte 249, a count of 1 and a bits byte of 2 must be refused for a single-entry packet.
        PacketBuffer badBit = new PacketBuffer();
        badBit.writeByte(249);
        badBit.writeShort(1);
        badBit.writeByte(2);
        Fields one = new Fields();
        one.field_148924_d = 1;
        assertThrows(IOException.class, () -> HTGT6Transformer.readS22Y120(one, badBit));
        // The same frame with bits byte 1 and one leftover byte must also fail, so a read must
        // consume the frame exactly.
        PacketBuffer trailing = new PacketBuffer();
        trailing.writeByte(249);
        trailing.writeShort(1);
        trailing.writeByte(1);
        trailing.writeByte(0);
        assertThrows(IOException.class, () -> HTGT6Transformer.readS22Y120(one, trailing));
    }

    /**
     * In a Futura client start the player, up at y 301, puts dirt on a stone at y 299; then two blocks change in one
     * tick at y 301 and y 310. The client's world shows what the server's holds there.
     */
    public static class AboveY255 implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.world.World server = player.field_70170_p, client = Minecraft.func_71410_x().field_71441_e;
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            int x = (int) Math.floor(was[0]) + 2, z = (int) Math.floor(was[2]) + 2;
            Launched.untilOnClient(x, z);
            // Flag 3 also sends the change to clients.
            server.func_147465_d(x, 299, z, Blocks.field_150348_b, 0, 3);
            Loader.instance().tick();
            player.func_70634_a(x + 0.5D, 301, z - 0.5D);
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Blocks.field_150346_d);
            // Right-clicks the stone's top face (side 1) with dirt in hand, which puts the dirt at
            // y 300.
            Launched.rightClick(x, 299, z, 1);
            Loader.instance().tick();
            // Both changes fall within one tick, the case the S22 y bits are for.
            server.func_147465_d(x, 301, z, Blocks.field_150344_f, 0, 3);
            server.func_147465_d(x, 310, z, Blocks.field_150325_L, 5, 3);
            Loader.instance().tick();
            player.func_70634_a(was[0], was[1], was[2]);
            StringBuilder out = new StringBuilder();
            // true needs both block and metadata to match. A server air block adds "air", which
            // the expected string rules out, so each y must also hold a block.
            for (int y : new int[] {300, 301, 310})
                out.append(y).append(' ').append(server.func_147439_a(x, y, z) == client.func_147439_a(x, y, z) && server.func_72805_g(x, y, z) == client.func_72805_g(x, y, z))
                        .append(server.func_147439_a(x, y, z) == Blocks.field_150350_a ? " air " : " ");
            return out.toString().trim();
        }
    }

    @Test
    void blocksChangedAboveY255ReachTheClient() throws Exception {
        assertEquals("300 true 301 true 310 true", Launched.call(true, "futura", AboveY255.class), Launched.log());
    }
}
