package com.teltavel.htgt6.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * From the client start: after some hundreds of server ticks the client world's time is the server's, within the 20 ticks
 * between the server's time messages; the HUD reads 19:00 at the server's time 13000 and day 2 at 24000.
 */
class InfoHudServerTimeTest {
    @Test
    void theHudReadsTheServersTime() throws Exception {
        assertEquals("in step / 19:00 / day 2", Launched.call(true, "default", Probe.class), Launched.log());
    }

    /** The HUD's own values for the client's player and world now. */
    @SuppressWarnings("unchecked")
    static Map<String, String> hud() throws Exception {
        Method snapshot = InfoHud.class.getDeclaredMethod("snapshot", Minecraft.class);
        snapshot.setAccessible(true);
        for (Object handler : Launched.handlers(FMLCommonHandler.instance().bus()))
            if (handler instanceof InfoHud hud) return (Map<String, String>) snapshot.invoke(hud, Minecraft.func_71410_x());
        throw new AssertionError("no HUD");
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) Loader.instance().tick();
    }

    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer world = DimensionManager.getWorld(0);
            long was = world.func_72820_D();
            ticks(300);
            long server = world.func_72820_D(), client = Minecraft.func_71410_x().field_71441_e.func_72820_D();
            String step = Math.abs(server - client) <= 20 ? "in step" : "server " + server + " client " + client;
            // The day stands still, so the time the HUD reads is the one set; no monsters come in the night.
            Loader.instance().type("gamerule doDaylightCycle false");
            Loader.instance().type("gamerule doMobSpawning false");
            try {
                world.func_72877_b(13000L);
                ticks(20);
                String time = hud().get("time");
                world.func_72877_b(24000L);
                ticks(20);
                return step + " / " + time + " / day " + hud().get("day");
            } finally {
                world.func_72877_b(was);
                Loader.instance().type("gamerule doDaylightCycle true");
                Loader.instance().type("gamerule doMobSpawning true");
            }
        }
    }
}
