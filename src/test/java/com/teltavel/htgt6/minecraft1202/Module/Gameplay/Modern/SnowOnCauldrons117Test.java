package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * In a Futura client start, while it snows in the ice plains, a snow layer settles on grass, stone and leaves but never
 * on a cauldron, so a powder snow cauldron goes on filling past level 1.
 */
class SnowOnCauldrons117Test {
    @Test
    void snowLeavesCauldronsOpenToTheSky() throws Exception {
        assertEquals("powder past 1 yes | snow on cauldrons 0 | snow on grass yes, stone yes, leaves yes",
                Launched.call(true, "futura", Probe.class), Launched.log());
    }

    public static class Probe implements Callable<String> {
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = Launched.player();
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            WorldInfo info = world.func_72912_H();
            boolean raining = info.func_76059_o();
            int rainTime = info.func_76083_p();
            // On the ice plains' columns within 40 blocks: of every ten, one grass, one stone and one leaves block, the others empty cauldrons.
            Block[] kinds = {Blocks.field_150349_c, Blocks.field_150348_b, Blocks.field_150362_t};
            int[] past = {0}, covered = {0}, settled = new int[3];
            try {
                CauldronWeather117Test.setOut(world, player, "Ice Plains", 40, i -> i % 10 < 3 ? kinds[i % 10] : Blocks.field_150383_bp, () -> {
                    // Snowy weather through the world's own rain flag and timer, long enough not to end meanwhile.
                    info.func_76084_b(true);
                    info.func_76080_g(1_000_000);
                    for (int i = 0; i < 6000; i++) Loader.instance().tick();
                }, at -> {
                    Block b = world.func_147439_a(at[0], at[1], at[2]);
                    boolean snow = world.func_147439_a(at[0], at[1] + 1, at[2]) == Blocks.field_150431_aC;
                    if (b == Backport120Content.powderSnowCauldron && world.func_72805_g(at[0], at[1], at[2]) > 1) past[0]++;
                    if (snow && (b == Blocks.field_150383_bp || b == Backport120Content.powderSnowCauldron)) covered[0]++;
                    if (snow && at[3] % 10 < 3) settled[at[3] % 10]++;
                });
                return "powder past 1 " + (past[0] > 0 ? "yes" : "no") + " | snow on cauldrons " + covered[0] + " | snow on grass " + (settled[0] > 0 ? "yes" : "no")
                    + ", stone " + (settled[1] > 0 ? "yes" : "no") + ", leaves " + (settled[2] > 0 ? "yes" : "no");
            } finally {
                info.func_76084_b(raining);
                info.func_76080_g(rainTime);
                player.func_70634_a(was[0], was[1], was[2]);
            }
        }
    }
}
