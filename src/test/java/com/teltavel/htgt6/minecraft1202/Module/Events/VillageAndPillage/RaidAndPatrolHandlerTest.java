package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.RaidHud150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageEffects120;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player with Bad Omen in a village starts a raid; its first wave comes and the raid's state reaches the player's HUD. */
class RaidAndPatrolHandlerTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            List<Entity> spawned = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                EntityVillager villager = new EntityVillager(world);
                villager.func_70107_b(5000 + i, 64, 5000);
                world.func_72838_d(villager);
                spawned.add(villager);
            }
            GameProfile profile = new GameProfile(UUID.randomUUID(), "omen");
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, profile, new ItemInWorldManager());
            player.func_70107_b(5000, 64, 5002);
            world.func_72838_d(player);
            spawned.add(player);
            player.func_70690_d(new PotionEffect(VillageEffects120.badOmen.field_76415_H, 1000, 0));
            Minecraft.func_71410_x().field_71439_g = new EntityClientPlayerMP(world, profile);
            try {
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                RaidNetwork150.Snapshot hud = RaidHud150.shown();
                return VillageEffects120.omenLevel(player) + " " + (hud == null ? "no hud" : RaidHud150.title(hud).startsWith("Raid - Raiders Remaining: ") + " " + hud.progress);
            } finally {
                Minecraft.func_71410_x().field_71439_g = null;
                for (Entity e : spawned) world.func_72900_e(e);
            }
        }
    }

    @Test
    void badOmenInAVillageStartsARaidShownOnTheHud() throws Exception {
        assertEquals("0 true 0.0", Launched.call(Probe.class), Launched.log());
    }
}
