package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, player ticks count the time since rest; a long-awake player under a dark sky draws phantoms. */
class PhantomSpawnHandler120Test {
    public static class Probe implements Callable<String> {
        private static int phantoms(WorldServer world) {
            int n = 0;
            for (Object entity : world.field_72996_f) if (entity instanceof EntityPhantom120) n++;
            return n;
        }

        @Override
        public String call() {
            EventBus bus = FMLCommonHandler.instance().bus();
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "p"), new ItemInWorldManager());
            player.func_70107_b(0.5D, 80D, 0.5D);
            world.func_72838_d(player);
            for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) world.func_72863_F().func_73158_c(cx, cz); // around the player
            TickEvent.PlayerTickEvent playerTick = new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player);
            for (int t = 0; t < 3; t++) bus.post(playerTick);
            int awake = player.getEntityData().func_74762_e(PhantomSpawnHandler120.REST_KEY);
            player.field_70128_L = true; // death counts as rest
            bus.post(playerTick);
            int afterDeath = player.getEntityData().func_74762_e(PhantomSpawnHandler120.REST_KEY);
            player.field_70128_L = false;

            world.field_73012_v = new Random(1);
            world.field_73008_k = 11; // night
            TickEvent.WorldTickEvent worldTick = new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world);
            for (int t = 0; t < 12000; t++) bus.post(worldTick);
            int rested = phantoms(world);
            player.getEntityData().func_74768_a(PhantomSpawnHandler120.REST_KEY, 10 * 72000);
            for (int t = 0; t < 12000; t++) bus.post(worldTick);
            return awake + " " + afterDeath + " " + rested + " " + (phantoms(world) > 0);
        }
    }

    @Test
    void restCounterGrowsResetsAndSummonsPhantomsWhenLong() throws Exception {
        assertEquals("3 0 0 true", Launched.call(Probe.class), Launched.log());
    }
}
