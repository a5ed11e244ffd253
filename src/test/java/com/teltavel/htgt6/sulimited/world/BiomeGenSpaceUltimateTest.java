package com.teltavel.htgt6.sulimited.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start the player goes to Gliese 792 c, whose biome sets no climate, and waits 1000 ticks where it arrives on the sea: the sea around it holds no more ice than at arrival. */
class BiomeGenSpaceUltimateTest {
    public static class SeaIce implements Callable<String> {
        @Override
        public String call() {
            Loader.instance().type("hitech6mw tp DIM" + SULimitedConfig.gliese792CDimensionId);
            Loader.instance().tick();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v);
            try {
                int arrival = ice(world, x, z);
                for (int i = 0; i < 1000; i++) Loader.instance().tick();
                return ice(world, x, z) <= arrival ? "no more ice" : "ice " + arrival + " at arrival, " + ice(world, x, z) + " after";
            } finally {
                Loader.instance().type("hitech6mw tp DIM0");
                Loader.instance().tick();
            }
        }

        /** The ice blocks below y 128 in the 64 by 64 columns around x, z. */
        private static int ice(World world, int x, int z) {
            int n = 0;
            for (int bx = x - 32; bx < x + 32; bx++) for (int bz = z - 32; bz < z + 32; bz++) for (int y = 0; y < 128; y++) if (world.func_147439_a(bx, y, bz) == Blocks.field_150432_aD) n++;
            return n;
        }
    }

    @Test
    void theSeaNearTheArrivalFreezesNoFurther() throws Exception {
        assertEquals("no more ice", Launched.call(true, "default", SeaIce.class), Launched.log());
    }
}
