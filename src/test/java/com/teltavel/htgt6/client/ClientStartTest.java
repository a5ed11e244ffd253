package com.teltavel.htgt6.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop;
import com.teltavel.htgt6.common.thermal.MultiTileDehydrator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** The client start fills HTGT6's proxy with the client proxy, whose init binds the machine renderers and puts its handlers on the Forge bus. */
class ClientStartTest {
    public static class Probe implements Runnable {
        @Override
        public void run() {
            assertEquals(ClientProxy.class, HTGT6.proxy.getClass());
            Map<Class<?>, ?> renderers = TileEntityRendererDispatcher.field_147556_a.field_147559_m;
            assertEquals("com.teltavel.htgt6.client.render.RocketWorkshopRenderer", renderers.get(TileRocketWorkshop.class).getClass().getName());
            Object dryer = renderers.get(MultiTileDehydrator.class);
            assertTrue(dryer.getClass().getName().matches("com\\.teltavel\\.htgt6\\.client\\.render\\.(ThermalMachineRenderer|AssembledMachineRenderer)"), String.valueOf(dryer));
            Set<String> handlers = new HashSet<>();
            for (Object target : Launched.handlers(MinecraftForge.EVENT_BUS)) handlers.add(target.getClass().getName());
            for (String handler : new String[] {"menu.HTGT6MainMenuHandler", "menu.HTGT6OptionsMenuHandler", "menu.HTGT6PauseMenuHandler",
                    "handlers.FluidTextureHandler", "inventory112.Inventory112ClientHandler", "render.MultiblockHologramRenderer"})
                assertTrue(handlers.contains("com.teltavel.htgt6.client." + handler), handler + " in " + handlers);
        }
    }

    @Test
    void clientStartBindsRenderersAndMenuHandlers() throws Exception {
        Launched.call(true, "default", Probe.class);
    }
}
