package com.teltavel.htgt6.energistics.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import org.junit.jupiter.api.Test;

/** In the client start, a player builds an AE drive network powered by a generator through an energy acceptor and uses an extreme terminal on it. */
class ExtremeTerminalOnANetworkTest {
    public static class Built implements Callable<String> {
        private static EntityPlayerMP player;
        private static WorldServer world;

        /** The player right-clicks the block's face with the stack in hand. */
        private static void use(ItemStack stack, int x, int y, int z, int side) {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
            player.field_71134_c.func_73078_a(player, world, stack, x, y, z, side, 0.5F, 0.5F, 0.5F);
        }

        @Override
        public String call() {
            player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            world = (WorldServer) player.field_70170_p;
            int x = (int) Math.floor(player.field_70165_t) + 2, y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v) + 2;
            // On the ground: the drive, the energy acceptor beside it and a universal engine beside that, fuelled with coal.
            use(new ItemStack(GameRegistry.findBlock(HiTech6Energistics.MOD_ID, "drive_32")), x, y - 1, z, 1);
            use(new ItemStack(appeng.core.AppliedEnergistics2.energyAcceptor), x + 1, y - 1, z, 1);
            use(new ItemStack(GameRegistry.findBlock("HTGT6", "universal_engine")), x + 2, y - 1, z, 1);
            ((net.minecraft.inventory.IInventory) world.func_147438_o(x + 2, y, z)).func_70299_a(0, new ItemStack(Items.field_151044_h));
            // Sneaking, the player puts the terminal on the drive's top.
            player.func_70095_a(true);
            use(new ItemStack(HiTech6Energistics.extremeCraftingTerminal), x, y, z, 1);
            player.func_70095_a(false);
            for (int tick = 0; tick < 20; tick++) Loader.instance().tick();
            use(null, x, y + 1, z, 1);
            Minecraft mc = Minecraft.func_71410_x();
            String opened = player.field_71070_bA.getClass().getSimpleName() + " " + (mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName());
            mc.func_147108_a(null);
            player.field_71070_bA = player.field_71069_bz;
            for (int dx = 0; dx <= 2; dx++) world.func_147468_f(x + dx, y, z);
            world.func_147468_f(x, y + 1, z);
            return opened;
        }
    }

    @Test
    void theTerminalPlacedOnAPoweredDriveOpensItsScreen() throws Exception {
        assertEquals("ContainerExtremeTerminal GuiExtremeTerminal", Launched.call(true, "default", Built.class), Launched.log());
    }
}
