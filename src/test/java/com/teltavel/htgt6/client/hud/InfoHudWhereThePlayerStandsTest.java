package com.teltavel.htgt6.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.Launch;
import org.junit.jupiter.api.Test;

/**
 * From the client start, with a HUD line of the dimension and the light, the player stands on a roofed floor beside the
 * lantern it put there: the HUD shows the light where the player stands, at y 150 in the End and at y 300 in a Futura
 * world, and names the End.
 */
class InfoHudWhereThePlayerStandsTest {
    /** The HUD's lines (after /infohud reload of a config of this one line) while the player stands at y beside its lantern; all put back. */
    static String besideALantern(int y, String line) throws Exception {
        Path config = Launch.minecraftHome.toPath().resolve("config/hitech6/InfoHud.json");
        byte[] was = Files.readAllBytes(config);
        Files.writeString(config, "{\"lines\": [\"" + line + "\"]}");
        Loader.instance().type("/infohud reload");
        EntityPlayerMP player = Launched.player();
        double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
        int x = (int) Math.floor(px), z = (int) Math.floor(pz);
        try {
            return Launched.underARoof(player.field_70170_p, x - 1, y, z - 1, 4, 3, () -> {
                player.func_70634_a(x + 0.5D, y, z + 0.5D);
                Launched.untilOnClient(x, z);
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(VillagePillageContent.lantern);
                Launched.rightClick(x + 1, y - 1, z, 1);
                for (int i = 0; i < 12; i++) Loader.instance().tick();
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                for (Object handler : Launched.handlers(FMLCommonHandler.instance().bus()))
                    if (handler instanceof InfoHud hud) return String.join(" / ", (List<String>) Launched.field(hud, "rendered"));
                return "no HUD";
            });
        } finally {
            player.func_70634_a(px, py, pz);
            Files.write(config, was);
            Loader.instance().type("/infohud reload");
        }
    }

    public static class InTheEnd implements Callable<String> {
        @Override
        public String call() throws Exception {
            Launched.toTheEnd();
            return besideALantern(150, "{dimension} LIGHT {light} BLOCK {blocklight}");
        }
    }

    public static class InFutura implements Callable<String> {
        @Override
        public String call() throws Exception {
            // The block light alone: the sky light under the roof above y 255 is not this test's matter.
            return besideALantern(300, "{dimension} BLOCK {blocklight}");
        }
    }

    @Test
    void inTheEndAtY150() throws Exception {
        assertEquals("The End LIGHT 14 BLOCK 14", Launched.alone(true, Files.createTempDirectory("hud-end"), InTheEnd.class), Launched.log());
    }

    @Test
    void inFuturaAtY300() throws Exception {
        assertEquals("Overworld BLOCK 14", Launched.call(true, "futura", InFutura.class), Launched.log());
    }
}
