/*
 * Makes silverfish on the server move in and out of deepslate. A qualifying hit in hurt stores a
 * 20-tick countdown under WAKE in the entity's own data, and update counts it down and calls wake
 * when it runs out. wake scans the area around the fish and passes each position to releaseAt,
 * which either reverts infested deepslate or hands it to BlockInfestedDeepslate117.release. On
 * other ticks, a silverfish that passes the checks in update has a one-in-ten chance to call
 * infest on a random neighbouring block, swapping deepslate for the infested block and removing
 * itself.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockInfestedDeepslate117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.monster.EntitySilverfish;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.Facing;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class Silverfish117 {

    /**
     * Key for the wake countdown in the entity's data; 0 means no countdown is pending.
     */
    private static final String WAKE = "HTGT6DeepslateWake";

    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        if (!(event.entityLiving instanceof EntitySilverfish) || event.entityLiving.field_70170_p.field_72995_K || event.ammount <= 0.0F) return;
        // A countdown starts only when none is running, so repeated hits within the 20 ticks do
        // not push the wake back.
        if ((event.source instanceof EntityDamageSource || event.source == DamageSource.field_76376_m)
            && event.entityLiving.getEntityData().func_74762_e(WAKE) == 0)
            event.entityLiving.getEntityData().func_74768_a(WAKE, 20);
    }

    @SubscribeEvent
    public void update(LivingEvent.LivingUpdateEvent event) {
        if (!(event.entityLiving instanceof EntitySilverfish)) return;
        EntitySilverfish fish = (EntitySilverfish)event.entityLiving;
        if (fish.field_70170_p.field_72995_K || fish.field_70128_L) return;
        int delay = fish.getEntityData().func_74762_e(WAKE);
        if (delay > 0) {
            fish.getEntityData().func_74768_a(WAKE, delay - 1);
            // delay is the value before the decrement, so a hit that stores 20 makes wake run on
            // the 20th update after it.
            if (delay == 1) wake(fish);
        }
        if (fish.func_70777_m() != null || fish.func_70638_az() != null || fish.func_70781_l() || fish.func_70681_au().nextInt(10) != 0) return;
        // side picks one entry from the Facing offset tables, which are indexed 0 to 5; the middle
        // coordinate gets 0.5 added before flooring.
        int side = fish.func_70681_au().nextInt(6);
        infest(fish, MathHelper.func_76128_c(fish.field_70165_t) + Facing.field_71586_b[side],
            MathHelper.func_76128_c(fish.field_70163_u + 0.5) + Facing.field_71587_c[side],
            MathHelper.func_76128_c(fish.field_70161_v) + Facing.field_71585_d[side]);
    }

    public static boolean infest(EntitySilverfish fish, int x, int y, int z) {
        World w = fish.field_70170_p;
        if (w.field_72995_K || fish.field_70128_L || !w.func_82736_K().func_82766_b("mobGriefing")
            || !w.func_72899_e(x, y, z) || w.func_147439_a(x, y, z) != Backport120Content.deepslate) return false;
        // Only the 4 and 8 bits of the old metadata carry over; if the block change fails, the
        // fish is left alone.
        if (!w.func_147465_d(x, y, z, Backport120Content.infestedDeepslate, w.func_72805_g(x, y, z) & 12, 3)) return false;
        // The fish is removed only after the block has been placed.
        fish.func_70656_aK();
        fish.func_70106_y();
        return true;
    }

    public static boolean releaseAt(World w, int x, int y, int z) {
        if (w.field_72995_K || !w.func_72899_e(x, y, z) || w.func_147439_a(x, y, z) != Backport120Content.infestedDeepslate) return false;
        // When the mobGriefing check is false, the block reverts to plain deepslate with its 4 and
        // 8 metadata bits, and nothing is released.
        if (!w.func_82736_K().func_82766_b("mobGriefing"))
            return w.func_147465_d(x, y, z, Backport120Content.deepslate, w.func_72805_g(x, y, z) & 12, 3);
        // release runs only if clearing the block succeeded.
        if (!w.func_147468_f(x, y, z)) return false;
        BlockInfestedDeepslate117.release(w, x, y, z);
        return true;
    }

    /**
     * Scans 11 layers of 21 by 21 columns; each successful release has a one-in-two chance to end
     * the scan, so one or several blocks nearby may open.
     */
    public static void wake(EntitySilverfish fish) {
        int x = MathHelper.func_76128_c(fish.field_70165_t), y = MathHelper.func_76128_c(fish.field_70163_u),
            z = MathHelper.func_76128_c(fish.field_70161_v);
        // Offsets go 0, 1, -1, 2, -2, ... so the search spreads outward from the fish
        for (int dy = 0; dy <= 5 && dy >= -5; dy = dy <= 0 ? 1 - dy : -dy)
            for (int dx = 0; dx <= 10 && dx >= -10; dx = dx <= 0 ? 1 - dx : -dx)
                for (int dz = 0; dz <= 10 && dz >= -10; dz = dz <= 0 ? 1 - dz : -dz)
                    if (releaseAt(fish.field_70170_p, x + dx, y + dy, z + dz) && fish.func_70681_au().nextBoolean()) return;
    }
}
