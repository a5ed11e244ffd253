/*
 * Runs a temporal field trip on the server side only, calling the activator's and the field's
 * handlers directly instead of ticking the game. A frame ring is built in the overworld, a stone
 * floor is laid in the future dimension, and a new player is placed inside the frame. The steps
 * depend on their order: one charge that opens nothing, a second charge that opens the frame, a
 * touch that sends the player to the hub, a touch the cooldown holds back, and a touch after the
 * cooldown is cleared that brings the player back to the overworld.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A charged activator opens a containment frame, and its field carries a player to the hub and back. */
class FutureTravelTest {
    @Test
    void chargedActivatorOpensTheFrameAndTheFieldCarriesAPlayerToTheHubAndBack() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer overworld = DimensionManager.getWorld(0), future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            // The ring spans x 100 to 103 and y 70 to 74 at z 50. Its interior is 2 wide and 3
            // high, at x 101..102 and y 71..73.
            for (int w = -1; w <= 2; w++)
                for (int h = -1; h <= 3; h++)
                    if (w == -1 || w == 2 || h == -1 || h == 3) overworld.func_147465_d(101 + w, 71 + h, 50, EndOfTheWorld.frame, 0, 2);
            // Lays a 17 by 17 stone floor at y 63 around the origin, two blocks below where the
            // hub's field is expected.
            for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) future.func_147465_d(x, 63, z, Blocks.field_150348_b, 0, 2);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), overworld, new GameProfile(UUID.randomUUID(), "traveller"), new ItemInWorldManager());
            // The player's server connection is set to point back at the player before the player
            // is added to the overworld.
            player.field_71135_a = new NetHandlerPlayServer();
            player.field_71135_a.field_147369_b = player;
            player.func_70012_b(101.5, 71, 50.5, 0, 0);
            overworld.func_72838_d(player);

            ItemStack activator = new ItemStack(EndOfTheWorld.activator);
            EndOfTheWorld.activator.charge(activator, 1.0E13, 1, true, false);
            // The use is aimed at the top face of the frame's bottom block at (101, 70, 50). It
            // returns true, yet one charge of 1.0E13 leaves the interior air.
            assertTrue(EndOfTheWorld.activator.func_77648_a(activator, player, overworld, 101, 70, 50, 1, 0.5F, 1F, 0.5F));
            assertSame(Blocks.field_150350_a, overworld.func_147439_a(101, 71, 50), "a part charge opens nothing");
            EndOfTheWorld.activator.charge(activator, 1.0E13, 1, true, false);
            EndOfTheWorld.activator.func_77648_a(activator, player, overworld, 101, 70, 50, 1, 0.5F, 1F, 0.5F);
            assertSame(EndOfTheWorld.field, overworld.func_147439_a(101, 71, 50));
            assertSame(EndOfTheWorld.field, overworld.func_147439_a(102, 73, 50));
            // Opening fills the interior corners (101, 71) and (102, 73) with field and leaves the
            // activator at zero charge.
            assertEquals(0L, EndOfTheWorld.activator.charge(activator));

            EndOfTheWorld.field.func_149670_a(overworld, 101, 71, 50, player);
            assertEquals(EndOfTheWorld.dimension, player.field_71093_bK);
            assertSame(future, player.field_70170_p);
            assertSame(EndOfTheWorld.field, future.func_147439_a(0, 65, 0));
            // The player arrives at (0.5, 65, 2.5), two blocks along z from the hub's field at (0,
            // 65, 0).
            assertEquals(0.5, player.field_70165_t);
            assertEquals(65.0, player.field_70163_u);
            assertEquals(2.5, player.field_70161_v);

            EndOfTheWorld.field.func_149670_a(future, 0, 65, 0, player);
            assertEquals(EndOfTheWorld.dimension, player.field_71093_bK, "the portal cooldown holds the player");
            // Clearing the portal cooldown lets the next touch act. The return puts the player at
            // x 104.5 and z 53.5 in the overworld.
            player.field_71088_bW = 0;
            EndOfTheWorld.field.func_149670_a(future, 0, 65, 0, player);
            assertEquals(0, player.field_71093_bK);
            assertSame(overworld, player.field_70170_p);
            assertEquals(104.5, player.field_70165_t);
            assertEquals(53.5, player.field_70161_v);
        }
    }
}
