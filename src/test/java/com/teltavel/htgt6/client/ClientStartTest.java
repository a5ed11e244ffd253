/*
 * Runs checks inside a client start through Launched, each written as a Runnable or Callable class
 * that Launched.call runs there. Probe inspects the proxy, the tile-entity renderer map and the
 * handlers on the Forge event bus. Screens tests folder naming on the create-world screen. Window
 * clicks the ore helper screen opened by a console command, and Joined reads the single-player
 * player on both sides after console commands. In those last two tests the console command must
 * run before the call that inspects its effect.
 */
package com.teltavel.htgt6.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop;
import com.teltavel.htgt6.common.thermal.MultiTileDehydrator;
import com.teltavel.htgt6.client.vanillatweaks.WSUI.GuiCreateWorld112;
import com.teltavel.htgt6.orehelper.client.OreHelperScreen;
import cpw.mods.fml.relauncher.ReflectionHelper;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.world.storage.SaveFormatOld;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** The client start fills HTGT6's proxy with the client proxy, whose init binds the machine renderers and puts its handlers on the Forge bus. */
class ClientStartTest {
    public static class Probe implements Runnable {
        @Override
        public void run() {
            assertEquals(ClientProxy.class, HTGT6.proxy.getClass());
            // This is the dispatcher's renderer map, keyed by tile-entity class, as the lookups
            // below use it.
            Map<Class<?>, ?> renderers = TileEntityRendererDispatcher.field_147556_a.field_147559_m;
            assertEquals("com.teltavel.htgt6.client.render.RocketWorkshopRenderer", renderers.get(TileRocketWorkshop.class).getClass().getName());
            Object dryer = renderers.get(MultiTileDehydrator.class);
            // Either of two renderer classes is accepted for the dehydrator. The failure message
            // prints what was actually bound.
            assertTrue(dryer.getClass().getName().matches("com\\.teltavel\\.htgt6\\.client\\.render\\.(ThermalMachineRenderer|AssembledMachineRenderer)"), String.valueOf(dryer));
            Set<String> handlers = new HashSet<>();
            // Handlers are compared by class name, so a missing one fails with the whole set in
            // the message.
            for (Object target : Launched.handlers(MinecraftForge.EVENT_BUS)) handlers.add(target.getClass().getName());
            // Each entry is relative to com.teltavel.htgt6.client, which is prepended in the
            // check.
            for (String handler : new String[] {"menu.HTGT6MainMenuHandler", "menu.HTGT6OptionsMenuHandler", "menu.HTGT6PauseMenuHandler",
                    "handlers.FluidTextureHandler", "inventory112.Inventory112ClientHandler", "render.MultiblockHologramRenderer"})
                assertTrue(handlers.contains("com.teltavel.htgt6.client." + handler), handler + " in " + handlers);
        }
    }

    /** The create-world screen names its folder after the typed name, one "-" longer while a folder of that name exists. */
    public static class Screens implements Runnable {
        @Override
        public void run() {
            Minecraft mc = Minecraft.func_71410_x();
            GuiCreateWorld112 create = new GuiCreateWorld112(null);
            // The first init settles a folder name for the default typed name. That folder is then
            // created so the second init finds it taken.
            create.func_146280_a(mc, 400, 300);
            String folder = ReflectionHelper.getPrivateValue(GuiCreateWorld112.class, create, "folderName");
            // mkdirs returning true proves the folder did not exist before.
            assertTrue(new File(((SaveFormatOld) mc.func_71359_d()).field_75808_a, folder).mkdirs());
            create.func_146280_a(mc, 400, 300);
            // With the first name taken, the second init appends exactly one "-".
            assertEquals(folder + "-", ReflectionHelper.getPrivateValue(GuiCreateWorld112.class, create, "folderName"));
        }
    }

    @Test
    void createWorldScreenFindsAFreeFolder() throws Exception {
        Launched.call(true, "default", Screens.class);
    }

    @Test
    void clientStartBindsRenderersAndMenuHandlers() throws Exception {
        Launched.call(true, "default", Probe.class);
    }

    /** The ore helper's card up after the player's command, drawn by the client ticks in the game's window; a left click at the window on its ">" (at the card's bottom right, the card centred unscaled in the 320 by 240 window) shows the next entry; then closed. */
    public static class Window implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            String shown = mc.field_71462_r == null ? "nothing" : mc.field_71462_r.getClass().getSimpleName();
            // The click lands 14 pixels left of and 8 above the card's bottom-right corner, taken
            // as the window centre plus half the card. In the 320 by 240 window, x is (320 + W) /
            // 2 - 14.
            Launched.windowClick((mc.field_71443_c + OreHelperScreen.W) / 2 - 14, (mc.field_71440_d + OreHelperScreen.H) / 2 - 8);
            // The index is read only if a screen is still open after the click; otherwise it stays
            // null.
            Object index = mc.field_71462_r == null ? null : ReflectionHelper.getPrivateValue(OreHelperScreen.class, (OreHelperScreen) mc.field_71462_r, "index");
            // Closes the screen only after its class and index have been captured.
            mc.func_147108_a(null);
            return org.lwjgl.opengl.Display.isCreated() + " " + shown + " " + index;
        }
    }

    @Test
    void theOreHelperCommandOpensItsScreenInTheGamesWindow() throws Exception {
        // The screen must be open before Window runs, so the console command comes first and its
        // echo is checked for errors.
        String out = Launched.console(true, "default", "orehelper 40", 20);
        assertTrue(out.contains("> orehelper 40") && !out.contains("error"), out);
        // Expected: a created display, OreHelperScreen shown, and index 1 after one click on ">".
        assertEquals("true OreHelperScreen 1", Launched.call(true, "default", Window.class), Launched.log());
    }

    /** The single-player world's player, on the server in the overworld and on the client with its connection. */
    public static class Joined implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            // Five space-separated values are read from the server player, its world and the
            // client player. After gamemode 1 the test expects "0 true Player true true".
            return player.field_70170_p.field_73011_w.field_76574_g + " " + player.field_71075_bZ.field_75098_d + " " + mc.field_71439_g.func_70005_c_() + " " + mc.field_71439_g.field_71075_bZ.field_75098_d + " " + (mc.func_147114_u() != null);
        }
    }

    @Test
    void aTypedLineIsThePlayersChatCommand() throws Exception {
        // Typed console lines act as the player's chat commands: infohud tokens prints its token
        // names, and gamemode 1 switches to creative.
        String out = Launched.console(true, "default", "infohud tokens", "gamemode 1");
        assertTrue(out.contains("username fps ping") && out.contains("Set own game mode to creative"), out);
        assertEquals("0 true Player true true", Launched.call(true, "default", Joined.class));
        // Restores survival mode once the check has passed.
        Launched.console(true, "default", "gamemode 0");
    }
}
