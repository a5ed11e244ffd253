/*
 * Two started-game checks on the mining unit port block, each run through Launched.call with a
 * fresh survival player in dimension 0. Probe digs a port of damage 2 with a GregTech tool and
 * lists the item entities left in the port's cell. Place uses a port item on a stone block's north
 * face and reports which side the new gateway shows. Each returns a short string that the test
 * compares with its expected text, with the launcher's log as the failure message.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A survival player digs an item-input port with GregTech's wrench: the broken port drops itself. */
class BlockMultiblockGatewayTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(1350, 65, 1350, GameRegistry.findBlock("HTGT6", "mining_unit_port"), 2, 3);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "fitter"), new ItemInWorldManager());
            player.func_71033_a(WorldSettings.GameType.SURVIVAL);
            player.func_70107_b(1350.5, 65, 1348.5);
            player.field_70122_E = true;
            // The GregTech tools item with damage 0, which the class comment names as the wrench.
            player.field_71071_by.field_70462_a[0] = new ItemStack(GameRegistry.findItem("gregtech", "gt.tools"), 1, 0);
            // The two calls on field_71134_c bracket the dig of the port's cell from side 1;
            // between them the world info gets a time 40 beyond func_82737_E.
            player.field_71134_c.func_73074_a(1350, 65, 1350, 1);
            world.field_72986_A.func_82572_b(world.func_82737_E() + 40);
            player.field_71134_c.func_73082_a(1350, 65, 1350);
            StringBuilder drops = new StringBuilder();
            // Only item entities inside the port's own one-block box count as drops.
            for (Object o : world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(1350, 65, 1350, 1351, 66, 1351))) {
                ItemStack drop = ((EntityItem) o).func_92059_d();
                // Each drop is written as registry name, colon, damage, x and count, with no
                // separator between drops, so a second drop would break the expected
                // "mining_unit_port:2x1".
                drops.append(GameRegistry.findUniqueIdentifierFor(drop.func_77973_b()).name).append(':').append(drop.func_77960_j()).append('x').append(drop.field_77994_a);
                // Each counted item entity is removed so it is not left in the world.
                world.func_72900_e((EntityItem) o);
            }
            // The leading value is the check on the port's cell after the dig; the test expects
            // true.
            return world.func_147437_c(1350, 65, 1350) + " " + drops;
        }
    }

    @Test
    void aBrokenPortDropsItself() throws Exception {
        assertEquals("true mining_unit_port:2x1", Launched.call(Probe.class), Launched.log());
    }

    /** A player right-clicks the north face of a stone block with an item-input port in hand. */
    public static class Place implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147449_b(1360, 65, 1360, Blocks.field_150348_b);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "fitter"), new ItemInWorldManager());
            player.func_71033_a(WorldSettings.GameType.SURVIVAL);
            // The player stands 4.5 blocks north of the stone.
            player.func_70107_b(1360.5, 65, 1355.5);
            ItemStack stack = new ItemStack(GameRegistry.findBlock("HTGT6", "mining_unit_port"), 1, 2);
            player.field_71071_by.field_70462_a[0] = stack;
            // Side 2 with hit point (0.5, 0.5, 0.0) is the middle of the stone's low-z face, so
            // the port is expected one cell north at z 1359.
            player.field_71134_c.func_73078_a(player, world, stack, 1360, 65, 1360, 2, 0.5F, 0.5F, 0.0F);
            TileEntity tile = world.func_147438_o(1360, 65, 1359);
            // A missing or other tile is reported as it is, so a failure shows what was found
            // instead.
            return tile instanceof TileEntityMultiblockGateway ? "side " + ((TileEntityMultiblockGateway) tile).getVisualSide() : "no gateway: " + tile;
        }
    }

    @Test
    void aPlacedPortFacesTheClickedSide() throws Exception {
        // "side 2" means the gateway faces the same side that was clicked.
        assertEquals("side 2", Launched.call(Place.class), Launched.log());
    }
}
