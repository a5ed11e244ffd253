/*
 * Server-side world-tick handler for the overworld that may spawn a wandering trader with two
 * leashed llamas near a random player. Its counters live in WanderingTraderSpawnData120 and are
 * marked dirty after each change. tickDelay gates a check every TICK_INTERVAL ticks, and
 * spawnDelay counts down in TICK_INTERVAL steps to an attempt every SPAWN_INTERVAL ticks.
 * spawnChance rises by 25 at each attempt up to MAX_CHANCE and drops back to MIN_CHANCE after a
 * successful spawn.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.WanderingTraderSpawnData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class WanderingTraderSpawner120 {
    public static final int TICK_INTERVAL = 1200;
    public static final int SPAWN_INTERVAL = 24000;
    /**
     * The chance values are percentages compared against nextInt(100).
     */
    public static final int MIN_CHANCE = 25;
    public static final int MAX_CHANCE = 75;

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick at the END phase, and only for a non-remote overworld.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K
                || !HiTech6MultiWorld.isOverworld(event.world)) return;
        World world = event.world;
        // doMobSpawning must be on. doTraderSpawning blocks spawning only when the rule exists
        // (func_82765_e) and is false.
        if (!world.func_82736_K().func_82766_b("doMobSpawning")
                || world.func_82736_K().func_82765_e("doTraderSpawning")
                && !world.func_82736_K().func_82766_b("doTraderSpawning")) return;

        WanderingTraderSpawnData120 data = WanderingTraderSpawnData120.get(world);
        if (--data.tickDelay > 0) return;
        data.tickDelay = TICK_INTERVAL;
        data.spawnDelay -= TICK_INTERVAL;
        // A spawnDelay of 24000 reduced by 1200 per check means 20 checks between attempts.
        if (data.spawnDelay > 0) {
            data.func_76185_a();
            return;
        }

        data.spawnDelay = SPAWN_INTERVAL;
        // The attempt uses the chance from before the increase: 25 is tried now and 50 is stored,
        // then 50 is tried and 75 stored, and it stays capped at 75.
        int spawnChance = data.spawnChance;
        data.spawnChance = Math.min(MAX_CHANCE, data.spawnChance + 25);
        data.func_76185_a();
        // An attempt goes ahead with probability 1/10 times spawnChance/100, which is 2.5% at a
        // chance of 25.
        if (world.field_73012_v.nextInt(10) != 0 || world.field_73012_v.nextInt(100) >= spawnChance) return;
        if (trySpawn(world)) {
            data.spawnChance = MIN_CHANCE;
            data.func_76185_a();
        }
    }

    private static boolean trySpawn(World world) {
        // No spawn happens while any living wandering trader is loaded.
        for (Object loaded : world.field_72996_f) {
            if (loaded instanceof EntityWanderingTrader120 && ((Entity) loaded).func_70089_S()) return false;
        }
        List<EntityPlayer> players = Spectator120.players(world.field_73010_i);
        if (players.isEmpty()) return false;
        EntityPlayer player = players.get(world.field_73012_v.nextInt(players.size()));
        // A random sign per axis picks one of four quadrants around the player.
        int sideX = world.field_73012_v.nextInt(2) == 0 ? 1 : -1;
        int sideZ = world.field_73012_v.nextInt(2) == 0 ? 1 : -1;
        int[] point = findGround(world, (int) Math.floor(player.field_70165_t),
                (int) Math.floor(player.field_70161_v), sideX, sideZ);
        if (point == null) return false;

        EntityWanderingTrader120 trader = new EntityWanderingTrader120(world);
        trader.func_70012_b(point[0] + 0.5D, point[1], point[2] + 0.5D,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        trader.setWanderTarget((int) player.field_70165_t, (int) player.field_70163_u,
                (int) player.field_70161_v);
        // The trader gets a despawn delay of 48000 ticks, and each llama copies it.
        trader.setDespawnDelay(48000);
        if (!world.func_72838_d(trader)) return false;
        // The llamas are placed two blocks to each side along x. Each one is skipped if its own
        // column fails valid, and a skipped llama does not undo the trader.
        spawnLlama(world, trader, point[0] + 2, point[2]);
        spawnLlama(world, trader, point[0] - 2, point[2]);
        return true;
    }

    private static int[] findGround(World world, int centerX, int centerZ, int signX, int signZ) {
        for (int attempt = 0; attempt < 10; attempt++) {
            // The offset on each axis is 24 to 48 in the chosen direction plus a jitter of -8 to
            // 8. That gives 16 to 56 blocks on the positive side, or -56 to -16 on the negative
            // side. At most ten positions are tried.
            int x = centerX + signX * (24 + world.field_73012_v.nextInt(25))
                    + world.field_73012_v.nextInt(17) - 8;
            int z = centerZ + signZ * (24 + world.field_73012_v.nextInt(25))
                    + world.field_73012_v.nextInt(17) - 8;
            int y = world.func_72825_h(x, z);
            if (valid(world, x, y, z)) return new int[] {x, y, z};
        }
        return null;
    }

    private static boolean valid(World world, int x, int y, int z) {
        // Keeps the trader's two-block body inside the world's height range.
        if (y < 1 || y + 2 >= world.func_72940_L()) return false;
        Block ground = world.func_147439_a(x, y - 1, z);
        // The block below must not be liquid and must have a solid top face.
        if (ground.func_149688_o().func_76224_d()
                || !ground.isSideSolid(world, x, y - 1, z, ForgeDirection.UP)) return false;
        if (!world.func_147437_c(x, y, z) || !world.func_147437_c(x, y + 1, z)) return false;
        // A 0.6-wide, 1.95-tall box centered in the block must be free of collision boxes.
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + 0.2D, y, z + 0.2D,
                x + 0.8D, y + 1.95D, z + 0.8D);
        return world.func_72945_a(null, box).isEmpty();
    }

    private static void spawnLlama(World world, EntityWanderingTrader120 trader, int x, int z) {
        int y = world.func_72825_h(x, z);
        if (!valid(world, x, y, z)) return;
        EntityTraderLlama120 llama = new EntityTraderLlama120(world);
        llama.func_70012_b(x + 0.5D, y, z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        llama.func_110161_a(null);
        llama.setDespawnDelay(trader.getDespawnDelay());
        // The leash to the trader is attached only after the llama has actually joined the world.
        if (world.func_72838_d(llama)) llama.func_110162_b(trader, true);
    }
}
