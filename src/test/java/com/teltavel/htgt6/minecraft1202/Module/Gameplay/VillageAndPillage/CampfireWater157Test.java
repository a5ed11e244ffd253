package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import java.util.concurrent.Callable;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

/**
 * In the client start, a thrown splash potion of poison (16388) falls onto a lit campfire beside the player, then a thrown
 * splash of water (16384); host ticks let each break on it: whether the campfire burns after each.
 */
class CampfireWater157Test {
    public static class Splash implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(3, 0, 0);
            world.func_147465_d(at[0], at[1], at[2], VillagePillageContent.campfire, 4, 3);
            String out = "";
            try {
                for (int value : new int[] {16388, 16384}) {
                    EntityPotion potion = new EntityPotion(world, at[0] + 0.5D, at[1] + 1.5D, at[2] + 0.5D, value);
                    potion.field_70181_x = -0.5D;
                    world.func_72838_d(potion);
                    for (int i = 0; i < 10; i++) cpw.mods.fml.common.Loader.instance().tick();
                    out += (out.isEmpty() ? "" : " ") + potion.field_70128_L + " " + BlockCampfire149.lit(world.func_72805_g(at[0], at[1], at[2]));
                }
            } finally {
                world.func_147468_f(at[0], at[1], at[2]);
            }
            return out;
        }
    }

    @Test
    void aSplashOfPoisonLeavesACampfireBurningAndASplashOfWaterPutsItOut() throws Exception {
        assertEquals("true true true false", Launched.call(true, "default", Splash.class), Launched.log());
    }
}
