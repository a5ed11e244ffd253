package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

/**
 * In the client start, the player throws a splash potion of poison (16388) by a right click in the air at a lit campfire
 * two blocks away, then a splash water bottle (16384); host ticks let each break on it: whether the potion was used up
 * and whether the campfire burns after each.
 */
class CampfireWater157Test {
    public static class Splash implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            world.func_147465_d(at[0], at[1], at[2], VillagePillageContent.campfire, 4, 3);
            // The player looks 20 degrees below the campfire's middle, as a splash potion leaves tilted up by 20 degrees.
            double dx = at[0] + 0.5D - player.field_70165_t, dz = at[2] + 0.5D - player.field_70161_v;
            double dy = at[1] + 0.2D - (player.field_70163_u + player.func_70047_e() - 0.1D);
            float yaw = player.field_70177_z, pitch = player.field_70125_A;
            player.field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, dz));
            player.field_70125_A = (float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz))) + 20.0F;
            String out = "";
            try {
                for (int value : new int[] {16388, 16384}) {
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151068_bn, 1, value);
                    Launched.rightClickAir(player.func_71045_bC());
                    for (int i = 0; i < 20; i++) cpw.mods.fml.common.Loader.instance().tick();
                    out += (out.isEmpty() ? "" : " ") + (player.func_71045_bC() == null) + " " + BlockCampfire149.lit(world.func_72805_g(at[0], at[1], at[2]));
                }
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.field_70177_z = yaw;
                player.field_70125_A = pitch;
                world.func_147468_f(at[0], at[1], at[2]);
            }
            return out;
        }
    }

    /** In the Nether the player right clicks the top of a lit campfire two blocks away with a water bucket: whether it holds an empty bucket then, and whether the campfire burns. */
    public static class NetherBucket implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            world.func_147465_d(at[0], at[1], at[2], VillagePillageContent.campfire, 4, 3);
            try {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151131_as);
                Launched.rightClick(at[0], at[1], at[2], 1);
                return (player.func_71045_bC().func_77973_b() == Items.field_151133_ar) + " " + BlockCampfire149.lit(world.func_72805_g(at[0], at[1], at[2]));
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                world.func_147468_f(at[0], at[1], at[2]);
            }
        }
    }

    @Test
    void aThrownSplashOfPoisonLeavesACampfireBurningAndAThrownSplashOfWaterPutsItOut() throws Exception {
        assertEquals("true true true false", Launched.call(true, "default", Splash.class), Launched.log());
    }

    @Test
    void aWaterBucketEmptiedOnACampfireInTheNetherPutsItOut() throws Exception {
        assertEquals("true false", Launched.inTheNether(null, NetherBucket.class), Launched.log());
    }
}
