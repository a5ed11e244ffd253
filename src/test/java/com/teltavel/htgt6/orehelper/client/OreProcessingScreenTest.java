package com.teltavel.htgt6.orehelper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import com.teltavel.htgt6.orehelper.OreHelperMod;
import gregapi.data.MT;
import java.lang.reflect.Field;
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
    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer world = (WorldServer) DimensionManager.getWorld(0);
            OreHelperMod.proxy = new OreHelperClient();
            OreHelperMod.proxy.init();
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "miner"));
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "miner"), null);
            player.field_71135_a = new NetHandlerPlayServer();
            player.field_71135_a.field_147369_b = player;
            player.field_71135_a.field_147371_a = new NetworkManager();
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);

            ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, "oreprocessing " + MT.MeteoricIron.mID);
            OreProcessingScreen screen = (OreProcessingScreen) mc.field_71462_r;
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            return field(screen, "done") + " " + field(screen, "failed") + " " + (((List<?>) field(screen, "cards")).size() > 1);
        }

        private static Object field(Object screen, String name) throws Exception {
            Field f = OreProcessingScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        }
    }

    @Test
    void commandFetchesTheProcessingGraphFromTheServer() throws Exception {
        assertEquals("true false true", Launched.call(Probe.class));
    }
}
