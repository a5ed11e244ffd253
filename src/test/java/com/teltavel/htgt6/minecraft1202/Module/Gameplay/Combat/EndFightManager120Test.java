package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Data.Combat.EndFightData;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.WorldServer;
import org.junit.jupiter.api.Test;

/** From the client start, the player goes to the End and waits where it lands: the chunks around it load, and the dragon comes within a minute. */
class EndFightManager120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            for (int i = 0; i <= 1200; i++) {
                Loader.instance().tick();
                for (Object o : end.field_72996_f) if (o instanceof EntityDragon) return "dragon";
            }
            return "no dragon; player at " + player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v + " alive " + player.func_70089_S();
        }
    }

    @Test
    void aPlayerWaitingInTheEndSeesTheDragonCome() throws Exception {
        assertEquals("dragon", Launched.alone(true, Files.createTempDirectory("endfight"), Probe.class), Launched.log());
    }

    /**
     * The dragon that comes is still alive and in the air 4000 ticks later while the player waits where it landed, some
     * 64 blocks below it, and it is the only dragon, with no kill recorded; then the player's strikes
     * kill it, and its death opens the exit portal, lays the egg and builds a gateway.
     */
    public static class StaysUpUntilStruckDown implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            EntityDragon dragon = null;
            for (int i = 0; i <= 1200 && dragon == null; i++) {
                Loader.instance().tick();
                for (Object o : end.field_72996_f) if (o instanceof EntityDragon d) dragon = d;
            }
            if (dragon == null) return "no dragon";
            for (int i = 0; i < 3999; i++) Loader.instance().tick(); // it has lived 4000 ticks
            int dragons = 0;
            for (Object o : end.field_72996_f) if (o instanceof EntityDragon) dragons++;
            EndFightData data = EndFightData.get(end);
            int y = EndFightManager120.portalY(end);
            String fight = "alive " + dragon.func_70089_S() + " dragons " + dragons + " in the air " + (!dragon.field_70122_E && dragon.field_70163_u > y + 4)
                    + " killed " + data.isDragonKilled() + " portal " + (end.func_147439_a(1, y, 0) == Blocks.field_150384_bq)
                    + " egg " + (end.func_147439_a(0, y + 4, 0) == Blocks.field_150380_bt);
            // The player strikes it with a diamond sword from 28 blocks below it, healed while its fireballs hit; then it goes back.
            double x = player.field_70165_t, py = player.field_70163_u, z = player.field_70161_v;
            float health = player.func_110143_aJ();
            int slot = player.field_71071_by.field_70461_c;
            ItemStack held = player.field_71071_by.field_70462_a[slot];
            player.field_71071_by.field_70462_a[slot] = new ItemStack(Items.field_151048_u);
            player.func_70634_a(0.5D, 100.0D, 0.5D);
            for (int hit = 0; hit < 400 && dragon.func_110143_aJ() > 0.0F; hit++) {
                player.func_71059_n(dragon);
                player.func_70606_j(20.0F);
                Loader.instance().tick();
            }
            player.func_70634_a(x, py, z);
            player.field_71071_by.field_70462_a[slot] = held;
            player.func_70606_j(health);
            for (int i = 0; i < 210; i++) Loader.instance().tick(); // the death's 200 ticks
            return fight + "; struck down: killed " + data.isDragonKilled() + " portal " + (end.func_147439_a(1, y, 0) == Blocks.field_150384_bq)
                    + " egg " + (end.func_147439_a(0, y + 4, 0) == Blocks.field_150380_bt) + " gateways " + Launched.gateways(end).size();
        }
    }

    @Test
    void theDragonStaysInTheAirUntilThePlayerStrikesItDown() throws Exception {
        assertEquals("alive true dragons 1 in the air true killed false portal false egg false; struck down: killed true portal true egg true gateways 1",
                Launched.alone(true, Files.createTempDirectory("dragon"), StaysUpUntilStruckDown.class), Launched.log());
    }
}
