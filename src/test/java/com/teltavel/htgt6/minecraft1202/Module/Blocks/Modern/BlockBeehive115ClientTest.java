/*
 * Checks that when a right click turns part of the held stack into another item, the client's
 * inventory shows both stacks one tick later. Use.call runs use twice, with a beehive and bottles
 * and then with a cauldron and buckets, joining the two reports with "| ". use places the block
 * with a given metadata, puts 2 of the held item in the selected slot, ticks, clicks, ticks, and
 * lists each non-null client slot. Its finally block empties every main slot and restores the
 * block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BuzzyBees115;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the player right-clicks with 2 glass bottles on a full beehive (the block's right click), then with 2
 * empty buckets on a full cauldron (taken by the project's interact event); one host tick later the client's inventory holds
 * what the server put into another slot.
 */
class BlockBeehive115ClientTest {
    public static class Use implements Callable<String> {
        @Override
        public String call() {
            // Metadata 12 and 3 are the full states given in the class description.
            return use(BuzzyBees115.beehive, 12, Items.field_151069_bo, EtFVanillaGapContent120.honeyBottle)
                + "| " + use(Blocks.field_150383_bp, 3, Items.field_151133_ar, Items.field_151131_as);
        }

        /**
         * Reports each non-empty client slot as held, gained or other, with its count; "held 1;
         * gained 1; " means one item was used and one new item sits in a different slot.
         */
        static String use(Block block, int meta, Item held, Item gained) {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            Block was = world.func_147439_a(at[0], at[1], at[2]);
            int wasMeta = world.func_72805_g(at[0], at[1], at[2]);
            // This is the server player's array; the report below reads the client's array, which
            // is what the test is about.
            ItemStack[] main = player.field_71071_by.field_70462_a;
            world.func_147465_d(at[0], at[1], at[2], block, meta, 3);
            main[player.field_71071_by.field_70461_c] = new ItemStack(held, 2);
            try {
                // The first tick lets the placed block and the held stack settle before the click.
                Loader.instance().tick();
                Launched.rightClick(at[0], at[1], at[2], 1);
                // The report is read after exactly one more tick, the delay the test allows.
                Loader.instance().tick();
                String out = "";
                for (ItemStack stack : Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a)
                    if (stack != null) out += (stack.func_77973_b() == held ? "held " : stack.func_77973_b() == gained ? "gained " : "other ") + stack.field_77994_a + "; ";
                return out;
            } finally {
                // Every main slot is cleared, not just the selected one, because the gained item
                // lands in another slot.
                for (int i = 0; i < main.length; i++) main[i] = null;
                world.func_147465_d(at[0], at[1], at[2], was, wasMeta, 3);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void whatTheClickPutsIntoAnotherSlotIsInTheClientsInventoryAtTheNextTick() throws Exception {
        assertEquals("held 1; gained 1; | held 1; gained 1; ", Launched.call(true, "default", Use.class), Launched.log());
    }
}
