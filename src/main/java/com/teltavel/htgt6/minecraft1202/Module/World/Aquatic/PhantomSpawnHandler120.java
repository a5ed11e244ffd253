/*
 * Spawns phantoms near overworld players who have not rested for a long time. A per-player tick
 * handler stores ticks since the last sleep or death in the player's entity data under REST_KEY. A
 * per-world tick handler counts down a random 60-to-119-second delay and then, once the sky is
 * dark enough, checks each eligible player. A player must stand at or above sea level under open
 * sky and pass a local-difficulty roll and an insomnia roll before a capped group spawns above
 * them. The static helpers hold the arithmetic.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public final class PhantomSpawnHandler120 {

    /**
     * Entity-data key for ticks since rest; worldTick reads it to weight the insomnia roll.
     */
    public static final String REST_KEY = "HTGT6TimeSinceRest";

    /**
     * Remaining ticks until the next spawn attempt, per world; keys are held weakly, so an entry
     * does not keep a world reachable.
     */
    private final Map<World, Integer> delays = new WeakHashMap<World, Integer>();

    /** Tracks each player's ticks since last rest in the player's entity data. */
    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Counts only on the server and once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;

        EntityPlayer player = event.player;
        // An absent key reads as 0, so new players start from zero.
        int idle = player.getEntityData().func_74762_e(REST_KEY);
        // Sleeping (func_70608_bn) or not being alive resets the counter to 0.
        player.getEntityData().func_74768_a(REST_KEY,
                                            nextRest(idle, player.func_70608_bn() || !player.func_70089_S()));
    }

    /** Resets on sleep or death; negatives restart at 1, the maximum saturates. */
    public static int nextRest(int current, boolean reset) {
        return reset ? 0
                     : current < 0 ? 1
                     : current == Integer.MAX_VALUE ? current : current + 1;
    }

    public static int nextDelay(Random random) {
        // 60 to 119 seconds, in ticks.
        return (60 + random.nextInt(60)) * 20;
    }

    public static boolean insomniaRoll(Random random, int restTicks) {
        // Passes only when a draw in [0, restTicks) reaches 72000, so 72000 rest ticks or fewer
        // never pass and 144000 passes half the time; zero or negative counts become a bound of 1
        // and fail.
        return random.nextInt(Math.max(1, restTicks)) >= 72000;
    }

    public static int groupSize(Random random, int difficultyOrdinal) {
        // Uniformly spread over [1, difficultyOrdinal + 1].
        return 1 + random.nextInt(difficultyOrdinal + 1);
    }

    /** Local difficulty from world age, chunk inhabited time and moon phase. */
    public static float localDifficulty(int ordinal,
                                        long worldTime,
                                        long chunkInhabited,
                                        float moonFactor) {
        if (ordinal == 0) return 0.0F;  // peaceful
        // Example: hard (ordinal 3), worldTime 1512000, inhabited 3600000 and moonFactor 1.0 give
        // days 0.25 and local 1.0 plus a moon term capped at 0.25, for a result of 3 times 2.25,
        // that is 6.75.
        float days = MathHelper.func_76131_a((worldTime - 72000L) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        float local = MathHelper.func_76131_a(chunkInhabited / 3600000.0F, 0.0F, 1.0F)
                    * (ordinal == 3 ? 1.0F : 0.75F);
        // The moon term can never exceed the world-age term, so it is 0 during the first 72000
        // ticks.
        local += MathHelper.func_76131_a(moonFactor * 0.25F, 0.0F, days);
        if (ordinal == 1) local *= 0.5F;  // easy halves the regional term
        return ordinal * (0.75F + days + local);
    }

    /** Fires for both tick phases, so it advances on the END phase only. */
    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Peaceful, non-overworld, no-mob-spawning and insomnia-disabled worlds return before the
        // countdown advances.
        if (event.phase != TickEvent.Phase.END || world.field_72995_K
                || !HiTech6MultiWorld.isOverworld(world)
                || world.field_73013_u == EnumDifficulty.PEACEFUL
                || !world.func_82736_K().func_82766_b("doMobSpawning")
                // doInsomnia counts as true unless the gamerule exists and is false.
                || (world.func_82736_K().func_82765_e("doInsomnia")
                        && !world.func_82736_K().func_82766_b("doInsomnia"))) {
            return;
        }

        Integer remaining = this.delays.get(world);
        // A world with no entry yields 0 and attempts at once; otherwise the stored value drops by
        // one per tick until it reaches 0.
        int ticks = remaining == null ? 0 : remaining - 1;
        if (ticks > 0) {
            this.delays.put(world, ticks);
            return;
        }
        // The next delay is drawn before any player is checked, so an attempt that spawns nothing
        // still waits a full delay.
        this.delays.put(world, nextDelay(world.field_73012_v));
        if (world.field_73008_k < 5) return;  // only once the sky has darkened enough

        // Futura worlds use a raised surface level.
        int seaLevel = FuturaWorldType120.isFutura(world) ? 127 : 63;
        int difficulty = world.field_73013_u.func_151525_a();

        for (Object candidate : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) candidate;
            // Skips players that are dead, sleeping or have capability field_75102_a set.
            if (!player.func_70089_S() || player.field_71075_bZ.field_75102_a
                    || player.func_70608_bn()) {
                continue;
            }

            int px = MathHelper.func_76128_c(player.field_70165_t);
            int py = MathHelper.func_76128_c(player.field_70163_u);
            int pz = MathHelper.func_76128_c(player.field_70161_v);
            // The player must be at or above sea level with func_72937_j true at the player's
            // block.
            if (py < seaLevel || !world.func_72937_j(px, py, pz)) continue;

            float local = localDifficulty(difficulty, world.func_72820_D(),
                    world.func_72938_d(px, pz).field_111204_q,
                    world.func_130001_d());
            // Local difficulty is compared with a draw in [0, 3), e.g. 1.5 passes half the time
            // and 3 or more always passes.
            if (local <= world.field_73012_v.nextFloat() * 3.0F) continue;

            if (!insomniaRoll(world.field_73012_v,
                              player.getEntityData().func_74762_e(REST_KEY))) {
                continue;
            }

            // The spawn point is 20 to 34 blocks above the player and up to 10 blocks off on each
            // horizontal axis; it must lie below the height limit minus one, exist and be air.
            int y = py + 20 + world.field_73012_v.nextInt(15);
            int x = px - 10 + world.field_73012_v.nextInt(21);
            int z = pz - 10 + world.field_73012_v.nextInt(21);
            if (y >= world.func_72800_K() - 1 || !world.func_72899_e(x, y, z)
                    || !world.func_147437_c(x, y, z)) {
                continue;
            }
            // Count living phantoms within 64 blocks horizontally, over the full height.
            int nearby = 0;
            for (Object old : world.func_72872_a(EntityPhantom120.class,
                    AxisAlignedBB.func_72330_a(px - 64, 0.0D, pz - 64,
                                               px + 65, world.func_72800_K(), pz + 65))) {
                if (((EntityPhantom120) old).func_70089_S()) nearby++;
            }
            // At most difficulty + 1 phantoms may be alive nearby: on hard (3) with two nearby the
            // group is capped at 2, and four or more nearby spawn none.
            int count = Math.min(groupSize(world.field_73012_v, difficulty),
                                 Math.max(0, difficulty + 1 - nearby));
            for (int i = 0; i < count; i++) {
                EntityPhantom120 phantom = new EntityPhantom120(world);
                phantom.func_70012_b(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
                // Each phantom spawns only where its box meets no collision boxes and no liquid;
                // the rest of the group is still tried at the same point.
                if (world.func_72945_a(phantom, phantom.field_70121_D).isEmpty()
                        && !world.func_72953_d(phantom.field_70121_D)) {
                    world.func_72838_d(phantom);
                }
            }
        }
    }
}
