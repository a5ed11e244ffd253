package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.client.hud.InfoHud;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/**
 * In a Futura client start, while it rains, empty cauldrons set out on the plains fill with water, in the ice plains they
 * turn to powder snow, and in a desert nothing happens; the HUD's weather reads rain on the plains, no precipitation in
 * the desert and snow in the ice plains.
 */
class CauldronWeather117Test {
    @Test
    void rainFillsCauldronsWhereTheBiomeHasIt() throws Exception {
        assertEquals("Plains water 1+ powder 0 Дождь | Desert water 0 powder 0 Без осадков | Ice Plains water 0 powder 1+ Снег",
                Launched.call(true, "futura", Probe.class), Launched.log());
    }

    public static class Probe implements Callable<String> {
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = Launched.player();
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            world.func_72912_H().func_76084_b(true);
            try {
                return site(world, player, "Plains") + " | " + site(world, player, "Desert") + " | " + site(world, player, "Ice Plains");
            } finally {
                world.func_72912_H().func_76084_b(false);
                player.func_70634_a(was[0], was[1], was[2]);
            }
        }

        /** Empty cauldrons stand on top of the biome's columns for 600 host ticks of rain; what became of them, and the HUD line of that biome. */
        private static String site(WorldServer world, EntityPlayerMP player, String name) {
            int[] water = {0}, powder = {0};
            setOut(world, player, name, 24, i -> Blocks.field_150383_bp, () -> {
                for (int i = 0; i < 600; i++) Loader.instance().tick();
            }, at -> {
                Block b = world.func_147439_a(at[0], at[1], at[2]);
                if (b == Blocks.field_150383_bp && world.func_72805_g(at[0], at[1], at[2]) > 0) water[0]++;
                if (b == Backport120Content.powderSnowCauldron) powder[0]++;
            });
            String hud = "";
            for (Object handler : Launched.handlers(MinecraftForge.EVENT_BUS))
                if (handler instanceof InfoHud) for (Object line : (java.util.List<?>) Launched.field(handler, "rendered"))
                    if (line.toString().contains(name)) hud = line.toString();
            String weather = hud.substring(hud.lastIndexOf("| ") + 2);
            return name + " water " + (water[0] > 0 ? "1+" : "0") + " powder " + (powder[0] > 0 ? "1+" : "0") + " " + weather.substring(weather.indexOf(' ') + 1);
        }
    }

    /**
     * The player goes to the nearest column of the biome, and the chunks around are populated; then on top of each of the
     * biome's columns within r blocks, but the player's, stands the block that set gives for the column's index. While they
     * stand, wait runs, and then seen takes each such column (x, its top y, z, index). The two blocks from each top go back.
     */
    static void setOut(WorldServer world, EntityPlayerMP player, String biome, int r, IntFunction<Block> set, Runnable wait, Consumer<int[]> seen) {
        int[] at = Launched.nearest(world, biome);
        player.func_70634_a(at[0] + 0.5D, world.func_72825_h(at[0], at[1]), at[1] + 0.5D);
        for (int i = 0; i < 200; i++) Loader.instance().tick();
        int size = 2 * r + 1, area = size * size;
        int[] top = new int[area];
        Block[] blocks = new Block[area * 2];
        int[] meta = new int[area * 2];
        for (int i = 0; i < area; i++) {
            int x = at[0] - r + i % size, z = at[1] - r + i / size;
            if ((x == at[0] && z == at[1]) || !world.func_72807_a(x, z).field_76791_y.equals(biome)) continue;
            top[i] = world.func_72976_f(x, z);
            for (int k = 0; k < 2; k++) {
                blocks[i * 2 + k] = world.func_147439_a(x, top[i] + k, z);
                meta[i * 2 + k] = world.func_72805_g(x, top[i] + k, z);
            }
            world.func_147465_d(x, top[i], z, set.apply(i), 0, 3);
        }
        try {
            wait.run();
            for (int i = 0; i < area; i++) if (blocks[i * 2] != null) seen.accept(new int[] {at[0] - r + i % size, top[i], at[1] - r + i / size, i});
        } finally {
            for (int i = area - 1; i >= 0; i--) {
                if (blocks[i * 2] == null) continue;
                int x = at[0] - r + i % size, z = at[1] - r + i / size;
                for (int k = 1; k >= 0; k--) world.func_147465_d(x, top[i] + k, z, blocks[i * 2 + k], meta[i * 2 + k], 3);
            }
        }
    }
}
