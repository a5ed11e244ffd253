package com.teltavel.htgt6.common.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player's right click on a formed mixer and on its item port shows each one's ModularUI screen. */
class MachineScreensTest {
    public static class Clicks implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            int x = (int) Math.floor(player.field_70165_t), y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v) + 3;
            MachineSite site = MachineSite.gatedMixer(world, x, y, z);
            for (int i = 0; i < 40 && !site.<MultiTileIndustrialMixer>controller().isStructureFormed(); i++) Loader.instance().tick();
            StringBuilder out = new StringBuilder().append(site.<MultiTileIndustrialMixer>controller().isStructureFormed());
            for (int[] at : new int[][] {{x, y, z}, {x - 1, y, z + 1}}) out.append(' ').append(rightClick(player, at[0], at[1], at[2]));
            for (int u = -2; u <= 2; u++) for (int h = 0; h <= 9; h++) for (int v = 0; v <= 4; v++) world.func_147468_f(x + u, y + h, z + v);
            Loader.instance().tick();
            return out.toString();
        }

        /** The right-click message from the client, on the block's north face; then the screen the client shows after its next tick. */
        private static String rightClick(EntityPlayerMP player, int x, int y, int z) {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147114_u().func_147297_a(new C08PacketPlayerBlockPlacement(x, y, z, 2, null, 0.5F, 0.5F, 0.0F));
            Loader.instance().tick();
            String shown = player.field_71070_bA.getClass().getSimpleName() + " "
                    + (mc.field_71462_r instanceof GuiScreenWrapper wrapper ? wrapper.getScreen().getMainPanel().getName() : String.valueOf(mc.field_71462_r));
            mc.func_147108_a(null);
            player.field_71070_bA = player.field_71069_bz;
            return shown;
        }
    }

    @Test
    void aRightClickOnAFormedMixerAndOnItsItemPortShowsTheirScreens() throws Exception {
        assertEquals("true ModularContainer industrial_mixer ModularContainer multiblock_item_gateway", Launched.call(true, "default", Clicks.class), Launched.log());
    }
}
