package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayerMP;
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
}
