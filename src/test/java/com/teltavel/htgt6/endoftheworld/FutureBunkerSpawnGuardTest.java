package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.world.WorldEvent;
import org.junit.jupiter.api.Test;

/** Inside a placed bunker complex new cyborgs may neither spawn nor join; outside it and for others nothing changes. */
class FutureBunkerSpawnGuardTest {
    @Test
    void guardDeniesACyborgInsideABunkerRoom() throws Exception {
        Launched.call(Probe.class);
    }

    /** The bunker nearest along x from -2000 at chunk z 3000 in the wasteland, away from settlements, placed. */
    static int[] placedBunker(WorldServer future) {
        long seed = future.func_72905_C();
        FutureClimate climate = new FutureClimate(seed);
        FutureSettlementLayout layout = new FutureSettlementLayout(seed);
        int[] anchor = null;
        for (int cx = -2000; anchor == null; cx += 9) {
            int[] a = FutureBunkerLayout.anchorFor(seed, cx, 3000);
            if (a != null && climate.kind(a[0] * 16 + 8, a[1] * 16 + 8) == 0 && layout.at(a[0], a[1]) == null) anchor = a;
        }
        FutureStructuresTest.populate(future, anchor[0], anchor[1]);
        assertTrue(FutureBunkerComplexData.get(future).at(anchor[0], anchor[1]).peekProgress(0, 0).placed);
        return anchor;
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            int[] anchor = placedBunker(future);
            int x = anchor[0] * 16 + 8, z = anchor[1] * 16 + 8;

            assertEquals(Event.Result.DENY, check(new EntityCyborg(future), future, x, 24, z));
            assertEquals(Event.Result.DEFAULT, check(new EntityCyborg(future), future, x, 120, z));
            assertEquals(Event.Result.DEFAULT, check(new EntitySurvivor(future), future, x, 24, z));

            EntityCyborg newcomer = new EntityCyborg(future);
            newcomer.func_70107_b(x + 0.5, 24, z + 0.5);
            assertFalse(future.func_72838_d(newcomer));
            EntityCyborg above = new EntityCyborg(future);
            above.func_70107_b(x + 0.5, 120, z + 0.5);
            assertTrue(future.func_72838_d(above));
        }

        private static Event.Result check(net.minecraft.entity.EntityLiving entity, WorldServer world, int x, int y, int z) {
            LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, x + 0.5F, y, z + 0.5F);
            MinecraftForge.EVENT_BUS.post(event);
            return event.getResult();
        }
    }

    /** The cyborgs the host's spawner puts in the future world, by group: each pick from the spawn list starts one. */
    public static class Groups {
        final List<Set<Entity>> groups = new ArrayList<>();
        /** Those of them that joined within 24 blocks of a player. */
        final Set<Entity> near = new LinkedHashSet<>();
        @SubscribeEvent public void pick(WorldEvent.PotentialSpawns e) { if (e.world.field_73011_w instanceof FutureProvider && e.type == EnumCreatureType.monster) groups.add(new LinkedHashSet<>()); }
        @SubscribeEvent public void joined(EntityJoinWorldEvent e) {
            if (e.world.field_72995_K || !(e.entity instanceof EntityCyborg c) || c.func_104002_bU() || groups.isEmpty()) return;
            groups.get(groups.size() - 1).add(c);
            for (Object p : e.world.field_73010_i) if (c.func_70068_e((Entity) p) < 24 * 24) near.add(c);
        }
    }

    /**
     * The client start's player goes through the temporal field and stands on the ash over a placed bunker at night: within
     * a minute of host ticks two groups of cyborgs have spawned, of at most 3 each, some on open ground, none where the guard protects
     * and none within 24 blocks of the player.
     */
    public static class Night implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            long time = future.func_72820_D();
            Groups groups = new Groups();
            try {
                return FutureTravelReturnTest.throughTheField(() -> {
                    assertSame(future, player.field_70170_p);
                    int[] anchor = placedBunker(future);
                    int x = anchor[0] * 16 + 12, z = anchor[1] * 16 + 12;
                    player.func_70634_a(x + 0.5, future.func_72825_h(x, z), z + 0.5);
                    future.func_72877_b(18000L);
                    MinecraftForge.EVENT_BUS.register(groups);
                    long spawned = 0;
                    for (int i = 0; i < 1200 && spawned < 2; i++) {
                        Loader.instance().tick();
                        for (Set<Entity> group : groups.groups) group.removeIf(c -> !future.field_72996_f.contains(c));
                        spawned = groups.groups.stream().filter(g -> !g.isEmpty()).count();
                    }
                    MinecraftForge.EVENT_BUS.unregister(groups);
                    int largest = 0, open = 0, guarded = 0;
                    for (Set<Entity> group : groups.groups) {
                        largest = Math.max(largest, group.size());
                        for (Entity c : group) {
                            int cx = (int) Math.floor(c.field_70165_t), cy = (int) Math.floor(c.field_70163_u), cz = (int) Math.floor(c.field_70161_v);
                            if (future.func_72937_j(cx, cy, cz)) open++;
                            if (FutureBunkerSpawnGuard.protectedAt(future, c.field_70165_t, c.field_70163_u, c.field_70161_v)) guarded++;
                        }
                    }
                    return (spawned >= 2) + " " + (largest <= 3) + " " + (open > 0) + " " + guarded + " " + groups.near.size();
                });
            } finally {
                MinecraftForge.EVENT_BUS.unregister(groups);
                for (Set<Entity> group : groups.groups) for (Entity c : group) future.func_72900_e(c);
                future.func_72877_b(time);
            }
        }
    }

    @Test
    void atNightCyborgsSpawnOnOpenGroundInSmallGroupsAndNoneInTheBunker() throws Exception {
        assertEquals("true true true 0 0", Launched.call(true, "default", Night.class), Launched.log());
    }

    /**
     * The same player stays at the Silent Cities' landing spot at night, among the city's patrols: the spawner goes on putting
     * cyborgs there (each taken away once counted), 300 of them within four minutes, in groups of at most 3, none within 24 blocks of him.
     */
    public static class City implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            long time = future.func_72820_D();
            Groups groups = new Groups();
            try {
                return FutureTravelReturnTest.throughTheField(() -> {
                    future.func_72877_b(18000L);
                    MinecraftForge.EVENT_BUS.register(groups);
                    int spawned = 0;
                    EntityPlayerMP player = Launched.player();
                    float health = player.func_110143_aJ();
                    for (int i = 0, done = 0; i < 4800 && spawned < 300; i++) {
                        Loader.instance().tick();
                        // Healed each tick, as the cyborgs hurt him from afar.
                        player.func_70606_j(health);
                        for (; done < groups.groups.size(); done++) for (Entity c : groups.groups.get(done)) { future.func_72900_e(c); spawned++; }
                    }
                    return (spawned >= 300) + " " + groups.groups.stream().allMatch(g -> g.size() <= 3) + " " + groups.near.size();
                });
            } finally {
                MinecraftForge.EVENT_BUS.unregister(groups);
                future.func_72877_b(time);
            }
        }
    }

    @Test
    void atNightCyborgsGoOnSpawningInTheSilentCitiesButNoneBesideThePlayer() throws Exception {
        assertEquals("true true 0", Launched.call(true, "default", City.class), Launched.log());
    }
}
