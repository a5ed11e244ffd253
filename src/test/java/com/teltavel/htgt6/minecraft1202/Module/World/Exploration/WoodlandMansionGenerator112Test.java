package com.teltavel.htgt6.minecraft1202.Module.World.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld the nearest predicted mansion is built into its start chunk once the area is generated and the world ticks. */
class WoodlandMansionGenerator112Test {
    public static class Probe implements Callable<String> {
        private static int planks(Chunk chunk) {
            int n = 0;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 384; y++)
                if (chunk.func_150810_a(x, y, z) == Blocks.field_150344_f) n++;
            return n;
        }

        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int[] mansion = WoodlandMansionGenerator112.findNearest(world, 0, 0, 4);
            if (mansion == null) return "no mansion predicted";
            int cx = mansion[0] >> 4, cz = mansion[1] >> 4;
            int raw = planks(world.field_73011_w.func_76555_c().func_73154_d(cx, cz));
            for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) world.func_72863_F().func_73158_c(cx + dx, cz + dz);
            TickEvent.WorldTickEvent tick = new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world);
            for (int t = 0; t < 200; t++) FMLCommonHandler.instance().bus().post(tick);
            return raw + " " + (planks(world.func_72964_e(cx, cz)) > 0);
        }
    }

    @Test
    void mansionIsBuiltInItsStartChunk() throws Exception {
        assertEquals("0 true", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}
