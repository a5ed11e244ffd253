/*
 * Runs two raid probes in a launched game. Probe spawns three villagers and a Bad Omen player near
 * 5000,5000, installs a client player built from the same profile, and posts one player tick and
 * one server world tick. It then reads the omen level and the raid snapshot RaidHud150 shows.
 * Unbeaten finds the registered RaidAndPatrolHandler among the FML bus handlers and builds the
 * same scene in a roofed cellar 15 blocks under the ground at -6000,6000. After 3040 full loader
 * ticks, the player strikes the first wave until the wave number changes. Both probes undo their
 * spawns in finally blocks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.RaidHud150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageEffects120;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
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
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player with Bad Omen in a village starts a raid; its first wave comes and the raid's state reaches the player's HUD; a wave stays until it is beaten. */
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
            // A client player with the same profile is installed for the probe and cleared to null
            // in finally, whatever the ticks throw.
            Minecraft.func_71410_x().field_71439_g = new EntityClientPlayerMP(world, profile);
            try {
                // One player tick, then one server world tick, are all the probe runs before
                // reading the HUD.
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                RaidNetwork150.Snapshot hud = RaidHud150.shown();
                // Prints "no hud" when no snapshot is shown. Otherwise it prints whether the title
                // starts with the raiders-remaining prefix, then the snapshot's progress; both are
                // expected to read true 0.0.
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

    /**
     * A player with Bad Omen stands at a village's centre, in a cellar 15 blocks under its ground, so the raiders (come on the
     * ground about 32 blocks off) stand beyond 32 blocks of the player. Nobody strikes for 3000 ticks; then the player strikes
     * the first wave down. The raid's wave, status and raiders alive of the wave's, at both times.
     */
    public static class Unbeaten implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            RaidAndPatrolHandler handler = null;
            // Scans every handler on the FML bus. If several are RaidAndPatrolHandler, the last
            // one found is kept; if none is, raids stays null and its first use throws a
            // NullPointerException.
            for (Object h : Launched.handlers(FMLCommonHandler.instance().bus())) if (h instanceof RaidAndPatrolHandler found) handler = found;
            // Copied into an effectively final local so the lambda below can use it.
            RaidAndPatrolHandler raids = handler;
            // y is 15 below func_72825_h at the column, the cellar depth the class comment
            // describes.
            int x = -6000, z = 6000, y = world.func_72825_h(x, z) - 15;
            // Snapshots of the entity list and the world time, so finally can remove only the
            // entities this probe added and put the time back.
            List<Object> before = new ArrayList<>(world.field_72996_f);
            long time = world.func_72820_D();
            // Runs the scene through Launched.underARoof at corner x − 2, y, z − 2 with size 5 by
            // 5, and returns the lambda's string.
            return Launched.underARoof(world, x - 2, y, z - 2, 5, 5, () -> {
                try {
                    for (int i = 0; i < 3; i++) {
                        EntityVillager villager = new EntityVillager(world);
                        villager.func_70107_b(x - 0.5 + i, y, z + 1.5);
                        world.func_72838_d(villager);
                    }
                    EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "omen"), new ItemInWorldManager());
                    player.func_70107_b(x + 0.5, y, z + 0.5);
                    player.func_70690_d(new PotionEffect(VillageEffects120.badOmen.field_76415_H, 1000, 0));
                    world.func_72838_d(player);
                    // 3040 loader ticks cover the 3000 strike-free ticks of the class comment,
                    // plus 40 more.
                    for (int i = 0; i < 3040; i++) Loader.instance().tick();
                    RaidAndPatrolHandler.Raid raid = raids.raidAt(world, x, z);
                    // Wave, status, remaining() and raiders.size() are read once, before any
                    // strike; expected "1 0 2/2".
                    String unbeaten = raid.wave + " " + raid.status + " " + raid.remaining() + "/" + raid.raiders.size();
                    player.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151040_l);
                    // The copy keeps the strike loop on the first wave's raiders even if
                    // raid.raiders changes as the wave advances.
                    List<Entity> first = new ArrayList<>(raid.raiders);
                    // Each living first-wave raider is struck once per loader tick, for at most
                    // 600 ticks or until the wave leaves 1; expected afterwards "2 0 4/4".
                    for (int i = 0; i < 600 && raid.wave == 1; i++) {
                        for (Entity raider : first) if (raider.func_70089_S()) player.func_71059_n(raider);
                        Loader.instance().tick();
                    }
                    return unbeaten + " | " + raid.wave + " " + raid.status + " " + raid.remaining() + "/" + raid.raiders.size();
                } finally {
                    // Drops every raid in this world whose centre lies less than one block from
                    // x,z, so a later run finds no raid left here.
                    raids.raids.removeIf(raid -> raid.world == world && raid.x > x - 1 && raid.x < x + 1 && raid.z > z - 1 && raid.z < z + 1);
                    // Walks a toArray copy of the entity list and removes each entity that was not
                    // in the snapshot.
                    for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
                    world.func_72877_b(time);
                }
            });
        }
    }

    @Test
    void aRaidsWaveStaysUntilBeaten() throws Exception {
        assertEquals("1 0 2/2 | 2 0 4/4", Launched.call(Unbeaten.class), Launched.log());
    }
}
