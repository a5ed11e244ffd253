package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Each loaded world gets the newer rules at their defaults; /gamerule refuses a value a rule can't hold, and the player reads why in chat; a player asleep in a bed wakes at the next day's start, the rain cleared as doWeatherCycle says. */
class GameRules117Test {
    public static class Rule implements Callable<String> {
        @Override
        public String call() {
            return DimensionManager.getWorld(0).func_82736_K().func_82767_a("doImmediateRespawn") + " " + DimensionManager.getWorld(-1).func_82736_K().func_82767_a("randomTickSpeed");
        }
    }

    /**
     * Beside the player a red bed, its foot facing east; the player's right clicks on the foot by day, then at night with
     * rain and doWeatherCycle on, then off: asleep on the server and the client after a game tick, then after 99 more
     * ticks (asleep 100) and after one more the day time, asleep on both sides and the rain. By day the chat tells tile.bed.noSleep.
     */
    public static class Bed implements Callable<String> {
        private final java.util.List<String> chat = new java.util.ArrayList<>();

        @cpw.mods.fml.common.eventhandler.SubscribeEvent
        public void onChat(net.minecraftforge.client.event.ClientChatReceivedEvent event) {
            chat.add(event.message.func_150260_c());
        }

        @Override
        public String call() {
            net.minecraft.world.World world = Launched.player().field_70170_p;
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
            return Launched.besideABed(at -> {
                try {
                    String out = click(world, at, 6000L) + " " + chat.contains("tile.bed.noSleep");
                    out += " | " + click(world, at, 18000L) + " " + morning(world);
                    cpw.mods.fml.common.Loader.instance().type("gamerule doWeatherCycle false");
                    return out + " | " + click(world, at, 18000L) + " " + morning(world);
                } finally {
                    net.minecraftforge.common.MinecraftForge.EVENT_BUS.unregister(this);
                    cpw.mods.fml.common.Loader.instance().type("gamerule doWeatherCycle true");
                    world.field_72986_A.func_76084_b(false);
                }
            });
        }

        /** At the day time, in rain that lasts, the click on the bed's foot and a game tick: asleep on both sides. */
        private static String click(net.minecraft.world.World world, int[] at, long dayTime) {
            world.func_72877_b(dayTime);
            world.field_72986_A.func_76084_b(true);
            world.field_72986_A.func_76080_g(100000);
            Launched.rightClick(at[0], at[1], at[2], 1);
            cpw.mods.fml.common.Loader.instance().tick();
            return asleep();
        }

        /** 99 game ticks, then one more: each time the day time, asleep on both sides, and the rain. */
        private static String morning(net.minecraft.world.World world) {
            for (int i = 0; i < 99; i++) cpw.mods.fml.common.Loader.instance().tick();
            String night = world.func_72820_D() + " " + asleep() + " " + world.func_72896_J();
            cpw.mods.fml.common.Loader.instance().tick();
            return night + " " + world.func_72820_D() + " " + asleep() + " " + world.func_72896_J();
        }

        private static String asleep() {
            return Launched.player().func_70608_bn() + " " + net.minecraft.client.Minecraft.func_71410_x().field_71439_g.func_70608_bn();
        }
    }

    @Test
    void aPlayerSleepsInABedAtNightUntilTheNextDaysStart() throws Exception {
        assertEquals("false false true | true true 18100 true true true 24000 false false false | true true 18100 true true true 24000 false false true", Launched.call(true, "default", Bed.class), Launched.log());
    }

    @Test
    void loadedWorldsHaveTheNewerRules() throws Exception {
        assertEquals("false 3", Launched.call(Rule.class));
    }

    @Test
    void aValueTheRuleCantHoldIsRefusedBeforeItIsStored() throws Exception {
        String out = Launched.console(true, "default", "gamerule doImmediateRespawn maybe");
        assertTrue(out.contains("Expected true or false for doImmediateRespawn"), out);
        assertEquals("false 3", Launched.call(true, "default", Rule.class));
    }
}
