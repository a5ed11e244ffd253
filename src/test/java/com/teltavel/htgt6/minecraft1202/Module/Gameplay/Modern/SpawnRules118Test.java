package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, no monster may spawn on a roofed floor lit by a lantern in its middle, while every spot of a dark one takes one. */
public class SpawnRules118Test {
    public static class Floors implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(4, 0, 4);
            return floor(world, at[0], at[1], at[2], true) + " " + floor(world, at[0], at[1], at[2] + 24, false);
        }

        /** How many spots of a 7 by 7 floor under a stone roof take a zombie, with a lantern in the middle or not. */
        public static int floor(World world, int x, int y, int z, boolean lantern) {
            return Launched.underARoof(world, x, y, z, 7, 7, () -> {
                if (lantern) world.func_147465_d(x + 3, y, z + 3, VillagePillageContent.lantern, 0, 3);
                int spawns = 0;
                for (int dx = 0; dx < 7; dx++) for (int dz = 0; dz < 7; dz++) {
                    EntityZombie zombie = new EntityZombie(world);
                    zombie.func_70012_b(x + dx + 0.5D, y, z + dz + 0.5D, 0.0F, 0.0F);
                    if (zombie.func_70601_bi()) spawns++;
                }
                return spawns;
            });
        }
    }

    @Test
    void noMonsterSpawnsOnALanternLitFloor() throws Exception {
        assertEquals("0 49", Launched.call(true, "default", Floors.class), Launched.log());
    }
}
