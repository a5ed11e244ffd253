/*
 * Clicks the copper block at one fixed spot three times, each time reset to a given metadata
 * first, and reports for each click whether the block handled it and the metadata left behind.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** An axe scrapes unwaxed copper one stage back but not below 0; a click with nothing to do is not handled. */
class CopperScrape117Test {
    public static class Probe implements Callable<String> {
        /**
         * Setting the block first makes each click independent of the previous one; the click goes
         * to the top face (side 1) at the face's centre, with held in hotbar slot 0.
         */
        private static String click(World world, Block copper, int meta, EntityPlayer player, ItemStack held) {
            world.func_147465_d(860, 64, 800, copper, meta, 3);
            player.field_71071_by.field_70462_a[0] = held;
            boolean handled = copper.func_149727_a(world, 860, 64, 800, player, 1, 0.5F, 1.0F, 0.5F);
            return handled + ":" + world.func_72805_g(860, 64, 800);
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            Block copper = EtFVanillaGapContent120.copperBlocks;
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(860.5, 64, 801.5);
            ItemStack axe = new ItemStack(new ItemAxe(Item.ToolMaterial.IRON));
            // Traced: metadata 2 with an axe gives true:1; metadata 0 with an axe has no stage
            // below and gives false:0; metadata 5, the waxed state the weathering test reaches
            // from 1, with honeycomb gives false:5.
            return click(world, copper, 2, player, axe) + " " + click(world, copper, 0, player, axe)
                    + " " + click(world, copper, 5, player, new ItemStack(EtFVanillaGapContent120.honeycomb));
        }
    }

    @Test
    void axeScrapesOneStageAndIdleClicksAreNotHandled() throws Exception {
        assertEquals("true:1 false:0 false:5", Launched.call(Probe.class), Launched.log());
    }
}
