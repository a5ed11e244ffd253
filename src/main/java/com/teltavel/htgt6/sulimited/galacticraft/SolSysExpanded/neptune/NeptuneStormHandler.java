/*
 * Drives Neptune's weather with two per-world tick countdowns. A storm keeps the weather flags set
 * and drops lightning near exposed players, and a gust pushes exposed players above y 140 along
 * one random angle. Both counters and the gust angle sit in WeakHashMaps keyed by World, so each
 * world keeps its own state, and isInSafeZone decides exposure for both bolts and gusts.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Map;
import java.util.WeakHashMap;

import micdoodle8.mods.galacticraft.core.blocks.GCBlocks;

import net.minecraft.block.Block;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Server-side storm and gust controller for Neptune. */
public final class NeptuneStormHandler {
    private final Map<World,Integer> stormTime = new WeakHashMap<World,Integer>();
    private final Map<World,Integer> gustTime = new WeakHashMap<World,Integer>();
    private final Map<World,Double> gustDirection = new WeakHashMap<World,Double>();

    @SubscribeEvent public void tick(TickEvent.WorldTickEvent event) {
        World world = event.world; if (event.phase != TickEvent.Phase.END || world.field_72995_K || !(world.field_73011_w instanceof WorldProviderNeptune)) return;
        Integer current = stormTime.get(world);
        // With no stored count yet, it seeds the count from func_72912_H(): func_76071_n() floored
        // at 0 when func_76061_m() is true, and 0 otherwise.
        int storm = current == null ? (world.func_72912_H().func_76061_m() ? Math.max(0, world.func_72912_H().func_76071_n()) : 0) : current.intValue();
        // A 1-in-600 roll starts a storm of 600 to 1599 ticks, which is decremented in the same
        // tick below.
        if (storm <= 0 && world.field_73012_v.nextInt(600) == 0) { storm = 600 + world.field_73012_v.nextInt(1000); world.func_72912_H().func_76084_b(true); world.func_72912_H().func_76069_a(true); world.func_72912_H().func_76080_g(storm); world.func_72912_H().func_76090_f(storm); }
        if (storm > 0) {
            storm--; world.func_72912_H().func_76084_b(true); world.func_72912_H().func_76069_a(true); world.func_72912_H().func_76080_g(storm); world.func_72912_H().func_76090_f(storm);
            // About one tick in nine, lightning strikes within 30 blocks horizontally of a random
            // exposed player, at y 165 to 225.
            if (world.field_73012_v.nextInt(9) == 0 && !world.field_73010_i.isEmpty()) { EntityPlayer p = stormTarget(world); if (p != null) world.func_72942_c(new EntityLightningBolt(world, p.field_70165_t + world.field_73012_v.nextInt(61) - 30D, 165 + world.field_73012_v.nextInt(61), p.field_70161_v + world.field_73012_v.nextInt(61) - 30D)); }
        } else if (world.func_72912_H().func_76061_m() || world.func_72912_H().func_76059_o()) { world.func_72912_H().func_76069_a(false); world.func_72912_H().func_76084_b(false); }
        stormTime.put(world, storm);

        Integer currentGust = gustTime.get(world); int gust = currentGust == null ? 0 : currentGust.intValue();
        int odds = storm > 0 ? 75 : 700;
        // Gust odds are 1 in 75 ticks during a storm and 1 in 700 otherwise. Storm gusts last 30
        // to 84 ticks and calm ones 12 to 29. The angle is stored here before gust becomes
        // positive, so the lookup below always finds it.
        if (gust <= 0 && world.field_73012_v.nextInt(odds) == 0) { gust = (storm > 0 ? 30 : 12) + world.field_73012_v.nextInt(storm > 0 ? 55 : 18); gustDirection.put(world, Double.valueOf(world.field_73012_v.nextDouble() * Math.PI * 2D)); }
        if (gust > 0) {
            gust--; double angle = gustDirection.get(world).doubleValue(); double push = storm > 0 ? 0.042D : 0.020D;
            // Skips players below y 140, players with field_71075_bZ.field_75098_d set, players
            // with a non-null field_70154_o, and players in a safe zone. Horizontal velocity gains
            // 0.042 per tick in a storm or 0.020 otherwise, clamped to ±1.8, plus a small vertical
            // wobble from sin(gust × 0.31).
            for (Object o : world.field_73010_i) { EntityPlayer p = (EntityPlayer)o; if (p.field_70163_u < 140 || p.field_71075_bZ.field_75098_d || p.field_70154_o != null || isInSafeZone(world,p)) continue; p.field_70159_w = MathHelper.func_151237_a(p.field_70159_w + Math.cos(angle) * push, -1.8D, 1.8D); p.field_70179_y = MathHelper.func_151237_a(p.field_70179_y + Math.sin(angle) * push, -1.8D, 1.8D); p.field_70181_x = MathHelper.func_151237_a(p.field_70181_x + Math.sin(gust * 0.31D) * 0.008D, -0.8D, 0.8D); p.field_70133_I = true; }
        }
        gustTime.put(world, gust);
    }

    /**
     * Makes as many random picks as there are players, and picks can repeat, so it can return null
     * even when an exposed player exists.
     */
    private EntityPlayer stormTarget(World world) { for (int i=0;i<world.field_73010_i.size();i++) { EntityPlayer p=(EntityPlayer)world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size())); if (!isInSafeZone(world,p)) return p; } return null; }

    public static boolean isInSafeZone(World world, EntityPlayer player) {
        int x=MathHelper.func_76128_c(player.field_70165_t), y=MathHelper.func_76128_c(player.field_70163_u), z=MathHelper.func_76128_c(player.field_70161_v);
        if (!world.func_72937_j(x,y+1,z)) return true;
        // Past the first check, a player is safe only at y 198 to 209, over a recorded deck
        // column, with GCBlocks.basicBlock or Blocks.field_150359_w 1 to 6 blocks below somewhere
        // in the surrounding 3×3 columns.
        if ((player.field_70163_u < 198.0D || player.field_70163_u > 209.0D) || !NeptuneLandingData.get(world).containsDeckColumn(x,z)) return false;
        for (int dx=-1;dx<=1;dx++) for (int dz=-1;dz<=1;dz++) for (int dy=1;dy<=6;dy++) { Block b=world.func_147439_a(x+dx,y-dy,z+dz); if (b==GCBlocks.basicBlock || b==Blocks.field_150359_w) return true; }
        return false;
    }
}
