/*
 * Places an empty cauldron, gives a new player a stack of two powder snow buckets and posts two
 * right-clicks on the cauldron through the Forge event bus, reading the block, its metadata and
 * the stack size after each click.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** A powder snow bucket fills an empty cauldron to a full powder snow cauldron; a second bucket on the full one changes nothing. */
class Cauldrons117Test {
    public static class Probe implements Callable<String> {
        /**
         * Posts a right-click on the cauldron's top face (side 1) and reports whether a handler
         * cancelled the event, which the test reads as the click having been handled.
         */
        private static boolean click(World world, EntityPlayer player) {
            PlayerInteractEvent event = new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 450, 64, 450, 1, world);
            MinecraftForge.EVENT_BUS.post(event);
            return event.isCanceled();
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            world.func_147465_d(450, 64, 450, Blocks.field_150383_bp, 0, 3);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(451.5, 64, 450.5);
            // The same stack object sits in slot 0, so its size read after each click shows
            // whether a bucket was used.
            ItemStack buckets = new ItemStack(Backport120Content.powderSnowBucket, 2);
            player.field_71071_by.field_70462_a[0] = buckets;
            String filled = click(world, player) + " " + (world.func_147439_a(450, 64, 450) == Backport120Content.powderSnowCauldron)
                    + " " + world.func_72805_g(450, 64, 450) + " " + buckets.field_77994_a;
            return filled + " | " + click(world, player) + " " + world.func_72805_g(450, 64, 450) + " " + buckets.field_77994_a;
        }
    }

    @Test
    void powderSnowBucketFillsAnEmptyCauldronOnce() throws Exception {
        // Expected: the first click is handled, the cauldron is now powder snow at metadata 3 with
        // one bucket left; the second is still cancelled, but metadata and count stay 3 and 1.
        assertEquals("true true 3 1 | true 3 1", Launched.call(Probe.class), Launched.log());
    }
}
