/*
 * Checks that a player standing in a wither rose gets the Wither effect on both the server player
 * and the client player after one tick. Stands.call reads the effect on both sides, places the
 * rose at the player's own spot, ticks once and reads again. Its finally block puts the old block
 * back, removes the effect and ticks so that later runs start clear.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** The client start's player standing in a wither rose gets Wither on the server and on its client at the next tick. */
class BlockBackport120WitherRoseTest {
    public static class Stands implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.client.entity.EntityClientPlayerMP client = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, 0);
            // Only the block is saved; the finally block restores it with metadata 0.
            Block was = world.func_147439_a(at[0], at[1], at[2]);
            // The effect's id, used for every check and for the removal.
            int wither = Potion.field_82731_v.field_76415_H;
            // Read before the rose is placed, so the expected "false false" shows that neither
            // side had the effect already.
            String before = player.func_82165_m(wither) + " " + client.func_82165_m(wither);
            world.func_147465_d(at[0], at[1], at[2], EtFVanillaGapContent120.witherRose, 0, 3);
            try {
                // A single tick must be enough for the server to apply the effect and for the
                // client to learn of it.
                cpw.mods.fml.common.Loader.instance().tick();
                return before + " | " + player.func_82165_m(wither) + " " + client.func_82165_m(wither);
            } finally {
                world.func_147465_d(at[0], at[1], at[2], was, 0, 3);
                // The effect is removed on the server player only, and the following tick carries
                // that change to the client.
                player.func_82170_o(wither);
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }
    }

    @Test
    void aPlayerStandingInAWitherRoseGetsWitherOnBothSides() throws Exception {
        assertEquals("false false | true true", Launched.call(true, "default", Stands.class), Launched.log());
    }
}
