/*
 * Spawns a boat and a goat touching it beside the player in a launched game, ticks once so the
 * goat can board, then the player clicks the boat. Further ticks let the goat-boat achievement be
 * read, and a third player's click is checked. Cleanup dismounts, removes all three entities and
 * ticks once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120;
import cpw.mods.fml.common.Loader;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import org.junit.jupiter.api.Test;

/** A goat boards an empty boat it touches; a player's click seats him behind it, once; the ride earns ride_a_boat_with_a_goat. */
class CombatBoatSeatTest {
    public static class Goat implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            player.func_71029_a(AchievementList.field_76004_f);
            // The boat is 3 blocks along +x and the goat 4, so the goat touches the boat on the
            // first tick.
            EntityCombatBoat boat = new EntityCombatBoat(world, player.field_70165_t + 3, player.field_70163_u, player.field_70161_v, 0);
            world.func_72838_d(boat);
            EntityGoat120 goat = new EntityGoat120(world);
            goat.func_70012_b(player.field_70165_t + 4, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(goat);
            EntityPlayerMP third = new EntityPlayerMP(MinecraftServer.func_71276_C(), (WorldServer) world, new GameProfile(UUID.randomUUID(), "third"), new ItemInWorldManager());
            world.func_72838_d(third);
            try {
                Loader.instance().tick();
                // Records who rides the boat itself; the player's click should seat him on an
                // EntityCombatBoatSeat instead.
                String out = boat.field_70153_n == goat ? "goat aboard" : "rider " + boat.field_70153_n;
                out += " " + player.func_70998_m(boat) + " " + (player.field_70154_o instanceof EntityCombatBoatSeat);
                for (int tick = 0; tick < 21; tick++) Loader.instance().tick();
                // The achievement is found by the suffix of its field_75975_e, and the player's
                // stat file reports whether it holds it.
                for (Object a : AchievementList.field_76007_e) if (((Achievement) a).field_75975_e.endsWith("backport.ride_a_boat_with_a_goat")) out += " " + player.func_147099_x().func_77443_a((Achievement) a);
                // With goat and player aboard, the third player's click is expected to fail and
                // leave him riding nothing.
                return out + " " + third.func_70998_m(boat) + " " + third.field_70154_o;
            } finally {
                player.func_70078_a(null);
                world.func_72900_e(third);
                world.func_72900_e(goat);
                world.func_72900_e(boat);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void aGoatBoardsATouchingBoatAndAPlayerBehindItEarnsRideABoatWithAGoat() throws Exception {
        // Expected, in order: goat aboard, the player's click, his boat seat, the achievement, the
        // third click, the third player's mount; the log is the failure message.
        assertEquals("goat aboard true true true false null", Launched.call(true, "default", Goat.class), Launched.log());
    }
}
