/*
 * A world-tick handler keeps a per-world countdown in a map weakly keyed by world. When the
 * countdown runs out it restarts it and makes one cat attempt per player in that world.
 * trySpawnCat picks a random column, needs an air block on a solid one, a village centre within 48
 * blocks and room under MAX_CATS in a box around that centre. The unload handler drops a world's
 * countdown.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCat114;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Village cats: once a minute per world, a spot 8-32 blocks from each player that lies in a
 * village (occupied village POIs within 48 blocks) gets a cat while fewer than five live around
 * the village centre.
 */
public final class VillageFauna114 {
    public static final int INTERVAL = 1200;
    public static final int MAX_CATS = 5;
    private final Map<World, Integer> countdowns = new WeakHashMap<World, Integer>();

    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Counts only the end phase on the server side, so each world ticks the countdown once per
        // tick.
        if (event.phase != TickEvent.Phase.END || world == null || world.field_72995_K) return;
        Integer left = countdowns.get(world);
        // A world's first tick starts the countdown at INTERVAL instead of spawning at once; after
        // that, attempts come every 1200 ticks.
        int next = left == null ? INTERVAL : left.intValue() - 1;
        if (next > 0) {
            countdowns.put(world, Integer.valueOf(next));
            return;
        }
        countdowns.put(world, Integer.valueOf(INTERVAL));
        // Loops over an array copy of the player list rather than the live list.
        for (Object value : world.field_73010_i.toArray()) {
            if (value instanceof EntityPlayer) trySpawnCat(world, (EntityPlayer) value, world.field_73012_v);
        }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        countdowns.remove(event.world);
    }

    /** True when a cat was spawned for this player. */
    public static boolean trySpawnCat(World world, EntityPlayer player, Random random) {
        // Offset of 8 to 32 blocks with a random sign per axis, so the spot lies in a square ring;
        // nextInt 0 gives exactly 8 blocks.
        int x = (int) Math.floor(player.field_70165_t) + (8 + random.nextInt(25)) * (random.nextBoolean() ? -1 : 1);
        int z = (int) Math.floor(player.field_70161_v) + (8 + random.nextInt(25)) * (random.nextBoolean() ? -1 : 1);
        if (!world.func_72899_e(x, 0, z)) return false;
        int y = world.func_72976_f(x, z);
        // Rejects columns whose height is 0 or below before the air and solid-block checks.
        if (y <= 0 || !world.func_147437_c(x, y, z) || !world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a()) return false;
        ChunkCoordinates centre = VillagePoiData120.findVillageCenter(world, x, y, z, 48);
        if (centre == null) return false;
        // The box spans 96 blocks across and 16 high around the village centre.
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(centre.field_71574_a - 48, centre.field_71572_b - 8, centre.field_71573_c - 48,
                centre.field_71574_a + 48, centre.field_71572_b + 8, centre.field_71573_c + 48);
        if (world.func_72872_a(EntityCat114.class, area).size() >= MAX_CATS) return false;
        EntityCat114 cat = new EntityCat114(world);
        // The cat stands at the block centre with a random yaw in [0, 360).
        cat.func_70012_b(x + 0.5D, y, z + 0.5D, random.nextFloat() * 360.0F, 0.0F);
        return world.func_72838_d(cat);
    }
}
