/*
 * Every 40 world ticks, at the END phase and only for a world whose provider is a FutureProvider,
 * this retries pending patrols through FutureCities and then looks for city plots near each living
 * player that still lack a sentry drone. Plots come from the shared FutureStructureData. spawn
 * does the placement and sets the plot's dronePlaced flag only once the drone has joined the
 * world, so a failed attempt can succeed on a later pass.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** Places one sentry drone in each city plot that comes within range of a player. */
public final class FutureCityPatrols {
    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Any one failing condition skips the whole pass. spawn re-checks the plot and world
        // conditions itself, so its answer does not depend on this filter.
        if (event.phase != TickEvent.Phase.END
                || world.field_72995_K
                || !(world.field_73011_w instanceof FutureProvider)
                || world.func_82737_E() % 40L != 0L
                || world.field_73013_u == EnumDifficulty.PEACEFUL
                || !world.func_82736_K().func_82766_b("doMobSpawning")) return;

        FutureStructureData data = FutureStructureData.get(world);
        FutureCities.retryPatrols(world);
        Set<Long> checked = new HashSet<>();
        for (Object value : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) value;
            if (!player.func_70089_S()) continue;
            // Flooring before the shift matters for negative positions: x = -0.5 floors to -1, and
            // -1 >> 4 is chunk -1, where truncation would give chunk 0.
            int chunkX = MathHelper.func_76128_c(player.field_70165_t) >> 4;
            int chunkZ = MathHelper.func_76128_c(player.field_70161_v) >> 4;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    FutureStructureData.Start city = data.at(chunkX + dx, chunkZ + dz);
                    // Skips plots that are not kind 5 with settlement type 0, already have a
                    // drone, are not placed yet, or whose centre, five blocks above the middle
                    // height sample, is more than 64 blocks away (squared distance above 4096).
                    // checked.add runs last, so a settlement id is claimed only by a plot that
                    // passed every other test. After that, other chunks of the same settlement are
                    // skipped for this pass, even if the spawn fails.
                    if (city == null
                            || city.kind != 5
                            || city.settlementType != 0
                            || city.dronePlaced
                            || !city.placed
                            || player.func_70092_e(city.x * 16 + 8, city.heights[8 * 16 + 8] + 5, city.z * 16 + 8) > 64 * 64.0
                            || !checked.add(city.settlementId)) continue;
                    spawn(world, data, city);
                }
            }
        }
    }

    static boolean spawn(World world, FutureStructureData data, FutureStructureData.Start city) {
        if (world.field_72995_K || city.dronePlaced || !city.placed
                || city.kind != 5
                || city.settlementType != 0
                || world.field_73013_u == EnumDifficulty.PEACEFUL
                || !world.func_82736_K().func_82766_b("doMobSpawning")) return false;
        int x = city.x * 16 + 8, z = city.z * 16 + 8;
        // Gives up when the chunk-provider check on the plot's chunk fails. Nothing is marked, so
        // the plot stays eligible.
        if (!world.func_72863_F().func_73149_a(city.x, city.z)) return false;
        int lowest = 255, highest = 0;
        for (int y : city.heights) {
            lowest = Math.min(lowest, y);
            highest = Math.max(highest, y);
        }
        // The drone hovers five blocks above the midpoint of the plot's height range: heights from
        // 60 to 70 give y = 65 + 5 = 70. An empty heights array leaves 255 and 0, giving 132.
        int y = (lowest + highest) / 2 + 5;
        if (FutureBunkerSpawnGuard.protectedAt(world, x, y, z)) return false;
        if (y < 6 || y > world.func_72940_L() - 3) return false;
        // Requires air in a 3x3 footprint, two blocks tall, starting at the drone's height.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) for (int dy = 0; dy <= 1; dy++)
            if (!world.func_147437_c(x + dx, y + dy, z + dz)) return false;

        EntityCitySentryDrone drone = new EntityCitySentryDrone(world);
        drone.func_70012_b(x + 0.5, y, z + 0.5, 0.0F, 0.0F);
        drone.setPatrolHome(x, y, z);
        // The plot is marked and the data flagged changed only after the world accepts the drone.
        // Every earlier return leaves the plot open to another try.
        if (!world.func_72855_b(drone.field_70121_D) || !world.func_72838_d(drone)) return false;
        city.dronePlaced = true;
        data.func_76185_a();
        return true;
    }
}
