/*
 * Kills server-side players and checks the death position that
 * ItemBackport120RecoveryCompass.clientTarget receives, both at death and after respawn. Probe
 * drives the respawn by hand, posting a Forge Clone event and then an FML PlayerRespawnEvent
 * between two readings. Dies and Who run in a client start, where the real player dies with
 * doImmediateRespawn set and the target is read once the respawn has come through. clientTarget is
 * cleared before each reading, so each value comes from the step just before it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120RecoveryCompass;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** A player's death position reaches its client's recovery compass, and is kept and sent again after respawning. */
class Backport120DeathTrackerTest {
    public static class Probe implements Callable<String> {
        private static EntityPlayerMP player(GameProfile profile) {
            return new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), profile, new ItemInWorldManager());
        }

        @Override
        public String call() {
            // Both players get this one profile, as a respawned copy of the same player would.
            GameProfile profile = new GameProfile(UUID.randomUUID(), "lost");
            EntityPlayerMP dying = player(profile);
            // x 10.7 and z -3.2 show up in the target as 10 and -4, their floors, followed by 0.
            dying.func_70107_b(10.7D, 64.0D, -3.2D);
            ItemBackport120RecoveryCompass.clientTarget = null;
            dying.func_70097_a(DamageSource.field_76377_j, 100.0F);
            String died = Arrays.toString(ItemBackport120RecoveryCompass.clientTarget);
            EntityPlayerMP respawned = player(profile);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(respawned, dying, true));
            // Cleared after the Clone event, so the second reading can only come from the respawn
            // event.
            ItemBackport120RecoveryCompass.clientTarget = null;
            FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(respawned));
            return died + " " + Arrays.toString(ItemBackport120RecoveryCompass.clientTarget);
        }
    }

    /** The client start's player dies where it stands; the compass target it got on death is cleared. */
    public static class Dies implements Runnable {
        @Override
        public void run() {
            // Looks up the client start's player by the name Player.
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            player.func_70107_b(10.7D, 64.0D, -3.2D);
            player.func_70097_a(DamageSource.field_76377_j, 100.0F);
            // Cleared after the death, so whatever Who reads later was sent after the respawn.
            ItemBackport120RecoveryCompass.clientTarget = null;
        }
    }

    /** The server's player of that name: its health and the target its client's compass has. */
    public static class Who implements Callable<String> {
        @Override
        public String call() {
            return MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player").func_110143_aJ() + " " + Arrays.toString(ItemBackport120RecoveryCompass.clientTarget);
        }
    }

    @Test
    void anImmediateRespawnComesThroughTheClientsRequestAndKeepsTheDeathPosition() throws Exception {
        // The gamerule is set before the death and set back after it. Who then expects health 20.0
        // and the target from that death.
        Launched.console(true, "default", "gamerule doImmediateRespawn true");
        Launched.call(true, "default", Dies.class);
        Launched.console(true, "default", 1, "gamerule doImmediateRespawn false");
        assertEquals("20.0 [10, -4, 0]", Launched.call(true, "default", Who.class));
    }

    @Test
    void deathPositionReachesTheCompassAndSurvivesRespawn() throws Exception {
        // Both readings equal the death position: the one sent at death and the one sent again on
        // respawn.
        assertEquals("[10, -4, 0] [10, -4, 0]", Launched.call(Probe.class), Launched.log());
    }
}
