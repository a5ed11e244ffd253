/*
 * Builds an 18 by 4 by 3 pool of water at x 1598 to 1615, y 197 to 200 and z 1599 to 1601. A plain
 * EntityPlayer is placed inside at yaw −90 with sprinting on and field_70701_bs at 1.0. Twenty
 * calls to func_72939_s follow, counting the ticks on which SwimmingPose120.pose reports SWIMMING.
 * It then removes the player and the water and reports the count and whether the player's x passed
 * 1601.5.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player sprinting forward in water 4 deep, his feet at a y fraction of .65, swims on every tick the world updates him. */
class SwimmingPose120Test {
    public static class Sprint implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            // The world updates the player only while the chunks 32 blocks around him are loaded.
            for (int cx = 98; cx <= 102; cx++) for (int cz = 98; cz <= 102; cz++) world.func_72964_e(cx, cz);
            for (int x = 1598; x < 1616; x++) for (int y = 197; y <= 200; y++) for (int z = 1599; z <= 1601; z++) world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70012_b(1600.5D, 198.65D, 1600.5D, -90.0F, 0.0F);
            world.func_72838_d(player);
            player.func_70031_b(true);
            player.field_70701_bs = 1.0F;
            int swam = 0;
            for (int i = 0; i < 20; i++) {
                world.func_72939_s();
                if (SwimmingPose120.pose(player) == SwimmingPose120.SWIMMING) swam++;
            }
            world.func_72900_e(player);
            for (int x = 1598; x < 1616; x++) for (int y = 197; y <= 200; y++) for (int z = 1599; z <= 1601; z++) world.func_147468_f(x, y, z);
            // The player started at x 1600.5, so "moved true" needs more than a block of travel
            // toward +x; the player object is still readable after its removal.
            return "swam " + swam + " of 20 ticks, moved " + (player.field_70165_t > 1601.5D);
        }
    }

    @Test
    void aPlayerSprintingInDeepWaterSwimsOnEveryTick() throws Exception {
        assertEquals("swam 20 of 20 ticks, moved true", Launched.call(Sprint.class), Launched.log());
    }
}
