package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.Random;
import java.util.concurrent.Callable;
import net.minecraft.block.IGrowable;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Bone meal on a moss block in the started overworld spreads moss over the stone around it and grows plants on it. */
class MossBonemeal120Test {
    public static class Grow implements Callable<int[]> {
        @Override
        public int[] call() {
            WorldServer world = DimensionManager.getWorld(0);
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) world.func_147449_b(x, 70, z, Blocks.field_150348_b);
            world.func_147449_b(0, 70, 0, Backport120Content.mossBlock);
            ((IGrowable) Backport120Content.mossBlock).func_149853_b(world, new Random(5L), 0, 70, 0);
            int moss = 0, grass = 0;
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
                if (world.func_147439_a(x, 70, z) == Backport120Content.mossBlock) moss++;
                if (world.func_147439_a(x, 71, z) == Blocks.field_150329_H) grass++;
            }
            return new int[] {moss, grass};
        }
    }

    @Test
    void bonemealSpreadsAMossPatch() throws Exception {
        int[] grown = (int[]) Launched.call(Grow.class);
        assertTrue(grown[0] >= 9 && grown[1] > 0, grown[0] + " moss blocks, " + grown[1] + " grass");
    }
}
