package com.teltavel.htgt6.common.quantum;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the quantum tank with the game's own fluid containers: a water bucket, then a lava bucket clicked
 * into its container slot in its screen; its screen closing once the player is out of reach; and in Futura at y 300, a
 * tank placed from the hand reaches the client at once.
 */
class QuantumTankClientTest {
    public static class Buckets implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            ItemStack[] main = player.field_71071_by.field_70462_a;
            world.func_147465_d(x, y, z, GameRegistry.findBlock("HTGT6", "quantumTank"), 2, 3);
            QuantumTank tank = (QuantumTank) world.func_147438_o(x, y, z);
            main[1] = new ItemStack(Items.field_151131_as);
            main[2] = new ItemStack(Items.field_151129_at);
            try {
                Loader.instance().tick();
                Launched.rightClick(x, y, z, 5);
                Loader.instance().tick();
                GuiContainer screen = (GuiContainer) mc.field_71462_r;
                Container slots = screen.field_147002_h;
                String out = "";
                // The store's 5 slots and the 27 of the main inventory come before the hotbar.
                for (int hotbar : new int[] {1, 2}) {
                    Launched.click(screen, slots.func_75139_a(32 + hotbar), false);
                    Launched.click(screen, slots.func_75139_a(QuantumStore.AUTO), false);
                    Loader.instance().tick();
                    ItemStack in = tank.func_70301_a(QuantumStore.AUTO), back = tank.func_70301_a(QuantumStore.LOCK);
                    out += tank.amount() + " " + tank.contents() + " " + (in == null ? "-" : in.func_77973_b() == Items.field_151129_at ? "lava bucket" : "?")
                            + " " + (back != null && back.func_77973_b() == Items.field_151133_ar ? "bucket" : "?") + " | ";
                }
                return out;
            } finally {
                Launched.key(mc.field_71462_r, '\u001b', 1);
                main[1] = main[2] = null;
                world.func_147468_f(x, y, z);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void aWaterBucketFillsTheTankThroughItsScreenAndALavaBucketIsRefused() throws Exception {
        assertEquals("1000 fluid.water - bucket | 1000 fluid.water lava bucket bucket | ", Launched.call(true, "default", Buckets.class), Launched.log());
    }

    /** The player opens the tank's screen, then is moved 20 blocks away; a tick later the window is closed on both sides. */
    public static class OutOfReach implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            world.func_147465_d(at[0], at[1], at[2], GameRegistry.findBlock("HTGT6", "quantumTank"), 2, 3);
            try {
                Loader.instance().tick();
                Launched.rightClick(at[0], at[1], at[2], 5);
                Loader.instance().tick();
                String open = player.field_71070_bA.getClass().getSimpleName() + " " + mc.field_71462_r.getClass().getSimpleName() + " | ";
                player.func_70634_a(px + 20, py, pz);
                Loader.instance().tick();
                return open + (player.field_71070_bA == player.field_71069_bz) + " " + mc.field_71462_r + " " + (mc.field_71439_g.field_71070_bA == mc.field_71439_g.field_71069_bz);
            } finally {
                if (mc.field_71462_r != null) Launched.key(mc.field_71462_r, '\u001b', 1);
                player.func_70634_a(px, py, pz);
                world.func_147468_f(at[0], at[1], at[2]);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void theTanksWindowClosesOnBothSidesOnceThePlayerIs20BlocksAway() throws Exception {
        assertEquals("QuantumContainer GuiQuantumStore | true null true", Launched.call(true, "default", OutOfReach.class), Launched.log());
    }

    /**
     * A room over the nine chunks around the player, whose floor and roof change in the same tick as the placing (as the
     * flowing water does near Futura's spawn), so each chunk's update waits in the project's Futura chunk update queue;
     * the player stands in the last of them and places the tank there.
     */
    public static class Placed implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Block block = GameRegistry.findBlock("HTGT6", "quantumTank");
            int x = ((int) Math.floor(player.field_70165_t) >> 4 << 4) - 16, z = ((int) Math.floor(player.field_70161_v) >> 4 << 4) - 16;
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            Launched.untilOnClient(x + 47, z + 47);
            String out = Launched.underARoof(world, x, 300, z, 48, 48, () -> {
                player.func_70634_a(x + 40.5D, 300, z + 40.5D);
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(block);
                try {
                    Launched.rightClick(x + 42, 299, z + 40, 1);
                    Loader.instance().tick();
                    String on = (world.func_147439_a(x + 42, 300, z + 40) == block) + " " + (mc.field_71441_e.func_147439_a(x + 42, 300, z + 40) == block) + " ";
                    Loader.instance().tick();
                    Launched.rightClick(x + 42, 300, z + 40, 1);
                    Loader.instance().tick();
                    return on + Launched.shownAndClosed(screen -> screen.getClass().getSimpleName());
                } finally {
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                    player.func_70634_a(px, py, pz);
                }
            });
            // The put-back room's updates leave the queue.
            for (int i = 0; i < 10; i++) Loader.instance().tick();
            return out;
        }
    }

    @Test
    void aTankPlacedAtY300InFuturaIsOnTheClientAtTheNextTick() throws Exception {
        assertEquals("true true QuantumContainer GuiQuantumStore", Launched.call(true, "futura", Placed.class), Launched.log());
    }
}
