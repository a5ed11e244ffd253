/*
 * Checks in the started game that placing a mining unit port item keeps its type. Probe puts stone
 * under an empty cell and has a new player use the port item (damage 2) on the stone's top face.
 * It reports the placed block's metadata and the gateway tile's type, which the test expects to be
 * "2 ITEM_INPUT".
 */
package com.teltavel.htgt6.common.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player places an item-input port (damage 2) from its item on top of a stone block: the placed port is an item input. */
class MiningUnitContentTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(1310, 64, 1310, Blocks.field_150348_b, 0, 3);
            world.func_147468_f(1310, 65, 1310);
            // A fresh player with a random profile, placed two blocks north of the stone column.
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "builder"), new ItemInWorldManager());
            player.func_70107_b(1310.5, 65, 1308.5);
            ItemStack port = new ItemStack(GameRegistry.findItem("HTGT6", "mining_unit_port"), 1, 2);
            player.field_71071_by.field_70462_a[0] = port;
            // Side 1 with hit point (0.5, 1.0, 0.5) is the middle of the stone's top face, so the
            // port lands in the cell above it at y 65.
            player.field_71134_c.func_73078_a(player, world, port, 1310, 64, 1310, 1, 0.5F, 1.0F, 0.5F);
            return world.func_72805_g(1310, 65, 1310) + " " + ((TileEntityMultiblockGateway) world.func_147438_o(1310, 65, 1310)).getGatewayType();
        }
    }

    @Test
    void aTypedPortIsPlacedAsItsType() throws Exception {
        assertEquals("2 ITEM_INPUT", Launched.call(Probe.class), Launched.log());
    }
}
