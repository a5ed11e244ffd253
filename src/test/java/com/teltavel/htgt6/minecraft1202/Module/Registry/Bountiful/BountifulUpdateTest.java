package com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.TileEntityBountifulBanner;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;
import org.junit.jupiter.api.Test;

/** After the start the Bountiful Update's blocks, items, banner tile entity and recipes are registered. */
class BountifulUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(BountifulContent.sponge, block("bountiful_sponge"));
            assertSame(BountifulContent.prismarine, block("prismarine"));
            assertSame(BountifulContent.woodFences[0], block("spruce_fence"));
            assertSame(BountifulContent.standingBanner, block("standing_banner"));
            assertSame(BountifulContent.prismarineShard, item("prismarine_shard"));
            assertSame(TileEntityBountifulBanner.class, GameRegistry.getTileEntity("htgt6:BountifulBanner"));
            Item s = BountifulContent.prismarineShard;
            assertSame(Item.func_150898_a(BountifulContent.prismarine), craft(s, s, null, s, s).func_77973_b());
        }
    }
}
