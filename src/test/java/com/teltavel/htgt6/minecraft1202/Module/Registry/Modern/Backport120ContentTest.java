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

    /** The client start's player puts a cherry log in its 2x2 grid with the cursor: the result slot shows 4 cherry planks, and taking them uses up the log. */
    static class Grid implements Runnable {
        public void run() {
            net.minecraft.entity.player.EntityPlayerMP player = net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            net.minecraft.inventory.Container grid = player.field_71069_bz;
            Item planks = Item.func_150898_a(Backport120Content.cherryPlanks);
            player.field_71071_by.func_70437_b(new ItemStack(Backport120Content.cherryLog));
            grid.func_75144_a(1, 0, 0, player);
            ItemStack shown = grid.func_75139_a(0).func_75211_c();
            assertSame(planks, shown == null ? null : shown.func_77973_b());
            assertEquals(4, shown.field_77994_a);
            grid.func_75144_a(0, 0, 0, player);
            ItemStack taken = player.field_71071_by.func_70445_o();
            player.field_71071_by.func_70437_b(null);
            assertSame(planks, taken.func_77973_b());
            assertEquals(4, taken.field_77994_a);
            assertNull(grid.func_75139_a(1).func_75211_c(), "the log is used up");
            assertNull(grid.func_75139_a(0).func_75211_c());
        }
    }

    @Test
    void aCherryLogInThePlayersGridCraftsPlanks() throws Exception {
        Launched.call(true, "default", Grid.class);
    }
}
