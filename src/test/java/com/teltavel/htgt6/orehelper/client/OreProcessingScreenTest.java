/*
 * Drives the ore processing screen inside a started game, with each probe returning a string that
 * its test compares. Probe swaps in the client proxy and adds a server-side player to the player
 * list. It then runs /oreprocessing for meteoric iron and posts a server tick, then a client tick,
 * so the reply can reach the screen. Uses draws a screen that is already open and right-clicks its
 * first icon. The proxy, local player, player list and screen belong to the shared start, so Probe
 * puts them back afterwards.
 */
package com.teltavel.htgt6.orehelper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import com.teltavel.htgt6.orehelper.OreHelperMod;
import com.teltavel.htgt6.orehelper.OreHelperProxy;
import gregapi.data.MT;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** With the client proxy on a started game, /oreprocessing asks the server over the ore helper channel and the screen receives the processing graph. */
class OreProcessingScreenTest {
    /**
     * Returns the screen's done and failed flags and whether it holds more than one card, joined
     * by spaces.
     */
    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer world = (WorldServer) DimensionManager.getWorld(0);
            OreHelperProxy proxy = OreHelperMod.proxy;
            // The old proxy is kept so the finally block can restore it, and the client proxy is
            // initialised before the command is issued.
            OreHelperMod.proxy = new OreHelperClient();
            OreHelperMod.proxy.init();
            Minecraft mc = Minecraft.func_71410_x();
            EntityClientPlayerMP local = mc.field_71439_g;
            // The command needs a client player as its sender, so a new one is made in the
            // overworld of the running server.
            mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "miner"));
            // This server-side player gets its own play handler bound back to it and a network
            // manager, and is listed on the server.
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "miner"), null);
            player.field_71135_a = new NetHandlerPlayServer();
            player.field_71135_a.field_147369_b = player;
            player.field_71135_a.field_147371_a = new NetworkManager();
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
            try {
                ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, "oreprocessing " + MT.MeteoricIron.mID);
                // The command is expected to open the processing screen at once; the cast fails if
                // any other screen is shown.
                OreProcessingScreen screen = (OreProcessingScreen) mc.field_71462_r;
                // The server tick is posted before the client tick, so whatever the server answers
                // is already sent when the client side handles its tick.
                FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
                FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                // The private-looking state is read by name through Launched.field; cards must
                // hold more than one entry.
                return Launched.field(screen, "done") + " " + Launched.field(screen, "failed") + " " + (((List<?>) Launched.field(screen, "cards")).size() > 1);
            } finally {
                // The server start is shared: its player list, local player, screen and proxy go back as they were.
                mc.func_147108_a(null);
                mc.field_71439_g = local;
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(player);
                OreHelperMod.proxy = proxy;
            }
        }
    }

    /** The processing screen the player asked for, drawn once; a right click on its first item icon asks NEI for that item's uses. */
    public static class Uses implements Callable<String> {
        @Override
        public String call() throws Exception {
            // Reads the processing screen left open by the console command that ran before this
            // probe in the same start.
            Minecraft mc = Minecraft.func_71410_x();
            OreProcessingScreen screen = (OreProcessingScreen) mc.field_71462_r;
            // Drawing once, with the mouse at 0,0, is what fills the icon list with positions.
            screen.func_73863_a(0, 0, 0F);
            Object icon = ((List<?>) Launched.field(screen, "icons")).get(0);
            // Button 1 is the right mouse button in Minecraft's mouse click handler.
            screen.func_73864_a((int) Launched.field(icon, "x"), (int) Launched.field(icon, "y"), 1);
            // The screen shown after the click is recorded before closing it, so later probes find
            // no screen open.
            String shown = mc.field_71462_r.getClass().getSimpleName();
            mc.func_147108_a(null);
            return shown;
        }
    }

    @Test
    void rightClickOnAnItemOpensItsUsesInNei() throws Exception {
        // The command runs on the console of the client start named default before the probe, so
        // the processing screen is already open when Uses runs.
        Launched.console(true, "default", "oreprocessing " + MT.MeteoricIron.mID, 2);
        // The start's log is the failure message, so a broken start shows its output.
        assertEquals("GuiUsageRecipe", Launched.call(true, "default", Uses.class), Launched.log());
    }

    @Test
    void commandFetchesTheProcessingGraphFromTheServer() throws Exception {
        // true false true means the screen finished, did not fail and holds more than one card.
        assertEquals("true false true", Launched.call(Probe.class));
    }
}
