package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start Caves & Cliffs content (deepslate, copper, amethyst, lightning rod) is registered with its recipes. */
class Backport120ContentTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(Backport120Content.deepslate, block("backport_1_20_deepslate"));
            assertSame(Backport120Content.tuff, block("backport_1_20_tuff"));
            assertSame(Backport120Content.amethystBlock, block("backport_1_20_amethyst_block"));
            assertNotNull(block("backport_1_20_lightning_rod"));
            assertSame(EtFVanillaGapContent120.copperBlocks, block("backport_1_20_copper_blocks"));
            assertSame(Backport120Content.spyglass, item("backport_1_20_spyglass"));
            Item raw = Backport120Content.rawCopper;
            ItemStack block = craft(raw, raw, raw, raw, raw, raw, raw, raw, raw);
            assertSame(Item.func_150898_a(Backport120Content.rawCopperBlock), block.func_77973_b());
            ItemStack nuggets = craft(Items.field_151042_j);
            assertSame(Backport120Content.ironNugget, nuggets.func_77973_b());
            assertEquals(9, nuggets.field_77994_a);
        }
    }
}
