/*
 * Builds a red part from each high-capacity cable item and uses up every channel its grid node
 * has. It then links that node to a plain node, routes the item's channel count over the link and
 * finalises it. Finally it writes the part to a stream and reads back the east side's 4-bit field,
 * the part's colour and the colour of a part made from an out-of-range meta. Each cable adds one
 * comma-separated segment, and the plain node's maximum comes last.
 */
package com.teltavel.htgt6.energistics.cable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import appeng.api.util.AEColor;
import appeng.me.GridConnection;
import appeng.me.GridNode;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.concurrent.Callable;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

/** Through the patched AE classes, a 128/256-channel cable's node carries its own channels and colour; other nodes keep AE2's. */
class CableChannelsTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            StringBuilder out = new StringBuilder();
            for (ItemHighCapacityCable item : new ItemHighCapacityCable[] {HiTech6Energistics.denseCable128, HiTech6Energistics.denseCable256}) {
                PartHighCapacityCable part = (PartHighCapacityCable) item.createPartFromItemStack(new ItemStack(item, 1, AEColor.Red.ordinal()));
                GridNode node = (GridNode) part.getGridNode();
                // useChannel is called until it returns false, so the node's used channels reach
                // its maximum before the link is finalised; the expected output shows both at 128
                // or 256.
                while (node.useChannel()) { }
                GridConnection link = new GridConnection(node, new GridNode("an interface"), ForgeDirection.EAST);
                link.setControllerRoute(item.channels);
                link.finalizeChannels();
                ByteBuf stream = Unpooled.buffer();
                part.writeToStream(stream);
                // The first byte is skipped; the int after it holds 4 bits per side, so shifting
                // by EAST's ordinal times 4 and masking with 15 picks the east field, which the
                // expected output shows as 8.
                stream.readByte();
                // The last field comes from meta 999, which is past the end of AEColor; the
                // expected output shows such a part reporting Transparent.
                out.append(node.getMaxChannels()).append(' ').append(node.getUsedChannels()).append(' ').append(link.getUsedChannels()).append(' ')
                        .append(stream.readInt() >> ForgeDirection.EAST.ordinal() * 4 & 15).append(' ').append(part.getCableColor()).append(' ')
                        .append(((PartHighCapacityCable) item.createPartFromItemStack(new ItemStack(item, 1, 999))).getCableColor()).append(", ");
            }
            return out.append(new GridNode("an interface").getMaxChannels()).toString();
        }
    }

    @Test
    void highCapacityCablesCarryTheirOwnChannelsAndColours() throws Exception {
        // The plain node's maximum is computed here, in the test's own process, and must equal the
        // one the probe reports from inside the launched program.
        assertEquals("128 128 128 8 Red Transparent, 256 256 256 8 Red Transparent, " + new GridNode("an interface").getMaxChannels(), Launched.call(Probe.class));
    }
}
