package com.teltavel.htgt6.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.launchwrapper.Launch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client start fills HTGT6's proxy with the client proxy, whose init binds the machine renderers and puts its handlers on the Forge bus. */
class ClientStartTest {
    @TempDir
    Path home;

    @Test
    void clientStartBindsRenderersAndMenuHandlers() throws Exception {
        Launch.run(true, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        ClassLoader loader = Launch.classLoader;
        Object proxy = Class.forName("com.teltavel.htgt6.HTGT6", true, loader).getField("proxy").get(null);
        assertEquals("com.teltavel.htgt6.client.ClientProxy", proxy.getClass().getName());

        Class<?> dispatcherType = Class.forName("net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher", true, loader);
        Object dispatcher = dispatcherType.getField("field_147556_a").get(null);
        Map<?, ?> renderers = (Map<?, ?>) dispatcherType.getField("field_147559_m").get(dispatcher);
        Object workshop = renderers.get(Class.forName("com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop", false, loader));
        assertEquals("com.teltavel.htgt6.client.render.RocketWorkshopRenderer", workshop.getClass().getName());
        Object dryer = renderers.get(Class.forName("com.teltavel.htgt6.common.thermal.MultiTileDehydrator", false, loader));
        assertTrue(dryer.getClass().getName().matches("com\\.teltavel\\.htgt6\\.client\\.render\\.(ThermalMachineRenderer|AssembledMachineRenderer)"), String.valueOf(dryer));

        Object bus = Class.forName("net.minecraftforge.common.MinecraftForge", true, loader).getField("EVENT_BUS").get(null);
        java.lang.reflect.Field registered = bus.getClass().getDeclaredField("registered");
        registered.setAccessible(true);
        java.util.Set<String> handlers = new java.util.HashSet<>();
        for (Object target : ((Map<?, ?>) registered.get(bus)).keySet())
            handlers.add(target.getClass().getName());
        for (String handler : new String[] {"menu.HTGT6MainMenuHandler", "menu.HTGT6OptionsMenuHandler", "menu.HTGT6PauseMenuHandler",
                "handlers.FluidTextureHandler", "inventory112.Inventory112ClientHandler", "render.MultiblockHologramRenderer"})
            assertTrue(handlers.contains("com.teltavel.htgt6.client." + handler), handler + " in " + handlers);
    }
}
