/*
 * Checks InfoHudNetwork's periodic snapshot by posting server tick events straight to the FML bus
 * instead of ticking the server. Inside replaces the server's player list with one fresh player
 * and gives the client a fresh world and player, and restores all of them in finally. check zeroes
 * the network's tick counter, the HUD's received snapshot and the server's tick-time array, then
 * counts ticks. Forty ticks with the player in dimension -1 bring no snapshot, and forty more in
 * dimension 0 bring one only on the last tick.
 */
package com.teltavel.htgt6.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.common.network.InfoHudNetwork;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Every 40 server ticks each player's HUD gets the server's world name and mean tick time; a snapshot for another dimension than the client's is dropped. */
class InfoHudTest {
    @Test
    void hudReceivesTheServersSnapshotForItsWorld() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            WorldServer overworld = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "tester");
            EntityPlayerMP player = new EntityPlayerMP(server, overworld, profile, new ItemInWorldManager());
            // A copy of the joined players, because the list itself is cleared and holds only the
            // test player, so only that player's dimension decides what is sent.
            java.util.List<EntityPlayerMP> joined = new java.util.ArrayList<>(server.func_71203_ab().field_72404_b);
            server.func_71203_ab().field_72404_b.clear();
            server.func_71203_ab().field_72404_b.add(player);
            Minecraft mc = Minecraft.func_71410_x();
            EntityClientPlayerMP local = mc.field_71439_g;
            WorldClient localWorld = mc.field_71441_e;
            try {
                check(server, overworld, player, profile, mc);
            } finally {
                server.func_71203_ab().field_72404_b.clear();
                server.func_71203_ab().field_72404_b.addAll(joined);
                mc.field_71439_g = local;
                mc.field_71441_e = localWorld;
            }
        }

        private static void check(MinecraftServer server, WorldServer overworld, EntityPlayerMP player, GameProfile profile, Minecraft mc) {
            WorldClient world = new WorldClient();
            // A surface provider puts the client world in dimension 0, which a snapshot's
            // dimension must match to be kept.
            world.field_73011_w = new WorldProviderSurface();
            mc.field_71441_e = world;
            mc.field_71439_g = new EntityClientPlayerMP(world, profile);
            // Ticks of the shared start have moved the period and filled the tick times: a fresh period starts here.
            java.util.Arrays.fill(server.field_71311_j, 0L);
            for (Object handler : Launched.handlers(FMLCommonHandler.instance().bus()))
                if (handler instanceof InfoHudNetwork network) ReflectionHelper.setPrivateValue(InfoHudNetwork.class, network, 0, "ticks");
            ReflectionHelper.setPrivateValue(InfoHud.class, null, null, "serverData");
            // Two tick times of 40 and 60 ms in nanoseconds over a zeroed array; the expected 50.0
            // is (40 + 60) / 2, the mean of the two set entries rather than of the whole array.
            server.field_71311_j[0] = 40_000_000L;
            server.field_71311_j[1] = 60_000_000L;

            // Dimension -1 differs from the client world's 0, so the snapshot sent on the 40th
            // tick is dropped and serverData stays null.
            player.field_71093_bK = -1;
            ticks(40);
            assertNull(snapshot());
            player.field_71093_bK = 0;
            // These 39 ticks bring the count to 79, one short of the second period; the single
            // tick after them sends the snapshot for dimension 0.
            ticks(39);
            assertNull(snapshot());
            ticks(1);
            InfoHudNetwork.Snapshot data = snapshot();
            assertEquals(overworld.func_72912_H().func_76065_j(), data.world);
            assertEquals(50.0D, data.mspt, 1e-9);
            // serverWorld holds the client world the kept snapshot belongs to, which must be the
            // one set above.
            assertSame(world, ReflectionHelper.getPrivateValue(InfoHud.class, null, "serverWorld"));
        }

        private static void ticks(int count) {
            for (int i = 0; i < count; i++) FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }

        private static InfoHudNetwork.Snapshot snapshot() {
            return ReflectionHelper.getPrivateValue(InfoHud.class, null, "serverData");
        }
    }
}
