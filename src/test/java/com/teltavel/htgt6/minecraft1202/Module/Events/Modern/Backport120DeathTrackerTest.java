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
            GameProfile profile = new GameProfile(UUID.randomUUID(), "lost");
            EntityPlayerMP dying = player(profile);
            dying.func_70107_b(10.7D, 64.0D, -3.2D);
            ItemBackport120RecoveryCompass.clientTarget = null;
            dying.func_70097_a(DamageSource.field_76377_j, 100.0F);
            String died = Arrays.toString(ItemBackport120RecoveryCompass.clientTarget);
            EntityPlayerMP respawned = player(profile);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(respawned, dying, true));
            ItemBackport120RecoveryCompass.clientTarget = null;
            FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(respawned));
            return died + " " + Arrays.toString(ItemBackport120RecoveryCompass.clientTarget);
        }
    }

    @Test
    void deathPositionReachesTheCompassAndSurvivesRespawn() throws Exception {
        assertEquals("[10, -4, 0] [10, -4, 0]", Launched.call(Probe.class), Launched.log());
    }
}
