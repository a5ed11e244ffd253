package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** The client start's player who came to the future through the temporal field steps into the arrival field after the cooldown and is back in the overworld, its client too. */
class FutureTravelReturnTest {
    public static class Trip implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            Minecraft mc = Minecraft.func_71410_x();
            return throughTheField(() -> {
                String there = (player.field_71093_bK == EndOfTheWorld.dimension) + " " + (mc.field_71441_e.field_73011_w.field_76574_g == EndOfTheWorld.dimension);
                float health = player.func_110143_aJ();
                for (int i = 0; i < 101; i++) {
                    Loader.instance().tick();
                    // Healed each tick, as cyborgs spawned in rifle range may shoot him dead, and a dead player touches no field.
                    player.func_70606_j(health);
                }
                // The arrival field stands two blocks back along z from the landing spot.
                int[] field = Launched.besidePlayer(0, 0, -2);
                String arrival = String.valueOf(player.field_70170_p.func_147439_a(field[0], field[1], field[2]) == EndOfTheWorld.field);
                player.func_70634_a(field[0] + 0.5, field[1], field[2] + 0.5);
                Loader.instance().tick();
                return there + " " + arrival + " | " + player.field_71093_bK + " " + mc.field_71441_e.field_73011_w.field_76574_g + " " + (mc.field_71439_g.field_70165_t == player.field_70165_t && mc.field_71439_g.field_70161_v == player.field_70161_v);
            });
        }
    }

    /**
     * In a client start's probe: the player right-clicks a temporal field built beside it with a charged activator, steps in
     * and is ticked into the future, where the check runs. Afterwards the held item and the field's blocks are put back, and
     * a player still away is sent back to the overworld, its field cooldown run down, and put back in its place.
     */
    static <T> T throughTheField(Callable<T> check) throws Exception {
        EntityPlayerMP player = Launched.player();
        World overworld = player.field_70170_p;
        double x0 = player.field_70165_t, y0 = player.field_70163_u, z0 = player.field_70161_v;
        int[] at = Launched.besidePlayer(0, 0, 3);
        Block[] was = new Block[20];
        for (int w = -1; w <= 2; w++)
            for (int h = -1; h <= 3; h++) {
                was[(w + 1) * 5 + h + 1] = overworld.func_147439_a(at[0] + w, at[1] + h, at[2]);
                overworld.func_147465_d(at[0] + w, at[1] + h, at[2], w == -1 || w == 2 || h == -1 || h == 3 ? EndOfTheWorld.frame : net.minecraft.init.Blocks.field_150350_a, 0, 2);
            }
        ItemStack activator = new ItemStack(EndOfTheWorld.activator);
        EndOfTheWorld.activator.charge(activator, 1.0E13, 1, true, false);
        EndOfTheWorld.activator.charge(activator, 1.0E13, 1, true, false);
        int slot = player.field_71071_by.field_70461_c;
        ItemStack held = player.field_71071_by.field_70462_a[slot];
        player.field_71071_by.field_70462_a[slot] = activator;
        try {
            Launched.rightClick(at[0], at[1] - 1, at[2], 1);
            player.func_70634_a(at[0] + 0.5, at[1], at[2] + 0.5);
            Loader.instance().tick();
            return check.call();
        } finally {
            player.field_71071_by.field_70462_a[slot] = held;
            if (player.field_71093_bK != 0) {
                Loader.instance().type("hitech6mw tp DIM0");
                Loader.instance().tick();
            }
            // Back as if the field's cooldown had run down, so the next trip through a field is not held.
            player.field_71088_bW = 0;
            player.func_70634_a(x0, y0, z0);
            for (int w = -1; w <= 2; w++)
                for (int h = -1; h <= 3; h++) overworld.func_147465_d(at[0] + w, at[1] + h, at[2], was[(w + 1) * 5 + h + 1], 0, 3);
        }
    }

    @Test
    void aPlayerInTheFutureStepsIntoTheArrivalFieldAfterTheCooldownAndIsBackInTheOverworld() throws Exception {
        assertEquals("true true true | 0 0 true", Launched.call(true, "default", Trip.class), Launched.log());
    }
}
