/*
 * A test switches the game to the client side and installs the client proxy, then runs the mod's
 * pre-init. With a fresh client player set up, it sends "orehelper 5" through the client command
 * handler and expects it to open an OreHelperScreen. The side, proxy, player and screen are
 * restored afterwards.
 */
package com.teltavel.htgt6.orehelper;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.orehelper.client.OreHelperClient;
import com.teltavel.htgt6.orehelper.client.OreHelperScreen;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import org.junit.jupiter.api.Test;

class OreHelperCommandTest {
    @Test
    void orehelperCommandOpensTheOreCardsOfTheGivenMaterial() {
        Side before = FMLCommonHandler.instance().getSide();
        // The side is forced to CLIENT so that client-only setup runs during pre-init.
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        Minecraft mc = Minecraft.func_71410_x();
        // The current proxy is saved so it can be put back in finally.
        OreHelperProxy proxy = OreHelperMod.proxy;
        try {
            OreHelperMod.proxy = new OreHelperClient();
            // Pre-init runs with a null event, after OreHelperClient was installed as the proxy.
            new OreHelperMod().preInit(null);
            mc.field_71439_g = new EntityClientPlayerMP(new World(), new GameProfile(UUID.randomUUID(), "miner"));
            // A return value of 1 means the client command handler ran one command for this input.
            assertEquals(1, ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, "orehelper 5"));
            assertInstanceOf(OreHelperScreen.class, mc.field_71462_r);
        } finally {
            mc.field_71439_g = null;
            mc.field_71462_r = null;
            FMLCommonHandler.instance().setSide(before);
            OreHelperMod.proxy = proxy;
        }
    }
}
