/*
 * Client-to-server request to move fluid between the stack on the player's cursor and one tank of
 * a multiblock fluid gateway. The message carries only the gateway's block position and a tank
 * index, and the server Handler checks distance, block type and the open container before transfer
 * runs. Items implementing IFluidContainerItem go through StackedFluidContainerTransfer, other
 * containers through Forge's FluidContainerRegistry. After either path, the cursor stack is resent
 * to the client.
 */
package com.teltavel.htgt6.common.network;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.inventory.ContainerFluidGateway;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

public final class PacketGatewayFluidTransfer implements IMessage {
    private int x;
    private int y;
    private int z;
    private int tank;

    /**
     * No-argument constructor used when decoding; fromBytes then fills the fields.
     */
    public PacketGatewayFluidTransfer() {
    }

    public PacketGatewayFluidTransfer(TileEntityMultiblockGateway gateway, int tankIndex) {
        x = gateway.field_145851_c;
        y = gateway.field_145848_d;
        z = gateway.field_145849_e;
        tank = tankIndex;
    }

    /**
     * Reads the four ints in the same order toBytes writes them.
     */
    public void fromBytes(ByteBuf buffer) {
        x = buffer.readInt();
        y = buffer.readInt();
        z = buffer.readInt();
        tank = buffer.readInt();
    }

    public void toBytes(ByteBuf buffer) {
        buffer.writeInt(x);
        buffer.writeInt(y);
        buffer.writeInt(z);
        buffer.writeInt(tank);
    }

    public static final class Handler implements IMessageHandler<PacketGatewayFluidTransfer, IMessage> {
        @Override
        public IMessage onMessage(PacketGatewayFluidTransfer message, MessageContext context) {
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            // 64 is a squared distance, so the player must be within 8 blocks of the block's
            // centre.
            if (player == null || player.field_70170_p == null
                    || player.func_70092_e((double) message.x + 0.5D, (double) message.y + 0.5D, (double) message.z + 0.5D) > 64.0D) {
                return null;
            }
            TileEntity tile = player.field_70170_p.func_147438_o(message.x, message.y, message.z);
            if (!(tile instanceof TileEntityMultiblockGateway)) {
                return null;
            }
            TileEntityMultiblockGateway gateway = (TileEntityMultiblockGateway) tile;
            // The player's open container must be the gateway screen for this same tile, so a
            // message cannot act on a gateway the player is not using.
            if (!(player.field_71070_bA instanceof ContainerFluidGateway)
                    || ((ContainerFluidGateway) player.field_71070_bA).gateway != gateway) {
                return null;
            }
            transfer(gateway, message.tank, player);
            return null;
        }

        public static void transfer(TileEntityMultiblockGateway gateway, int tank, EntityPlayerMP player) {
            // Tank indices outside the gateway's range are ignored.
            if (tank < 0 || tank >= gateway.getFluidTankCount()) {
                return;
            }
            GatewayType type = gateway.getGatewayType();
            if (type != GatewayType.FLUID_INPUT && type != GatewayType.FLUID_OUTPUT) {
                return;
            }
            IFluidHandler tankHandler = gateway.getFluidTankHandler(tank);
            if (tankHandler == null) {
                return;
            }
            ItemStack held = player.field_71071_by.func_70445_o();
            if (held == null) {
                return;
            }

            if (held.func_77973_b() instanceof IFluidContainerItem) {
                // An input gateway only takes fluid out of the item, and an output gateway only
                // puts fluid into it.
                StackedFluidContainerTransfer.transfer(player, held, tankHandler,
                        type == GatewayType.FLUID_INPUT, type == GatewayType.FLUID_OUTPUT);
            } else {
                transferRegistryContainer(player, tankHandler, type, held);
            }

            gateway.func_70296_d();
            player.field_71071_by.func_70296_d();
            // Slot -1,-1 addresses the cursor, so the client receives the new cursor stack; the
            // open container then syncs its slots.
            player.field_71135_a.func_147359_a(new S2FPacketSetSlot(-1, -1, player.field_71071_by.func_70445_o()));
            player.field_71070_bA.func_75142_b();
        }

        private static void transferRegistryContainer(EntityPlayerMP player, IFluidHandler gateway,
                                                      GatewayType type, ItemStack held) {
            if (type == GatewayType.FLUID_INPUT) {
                FluidStack contained = FluidContainerRegistry.getFluidForFilledItem(held);
                ItemStack emptied = FluidContainerRegistry.drainFluidContainer(held);
                // The simulated fill must accept the whole contents, so a partial fit leaves the
                // container untouched. For example, a 1000 mB container against a tank with 400 mB
                // free is skipped.
                if (contained == null || emptied == null
                        || gateway.fill(ForgeDirection.UNKNOWN, contained, false) != contained.amount) {
                    return;
                }
                gateway.fill(ForgeDirection.UNKNOWN, contained, true);
                replaceOneHeldContainer(player, held, emptied);
                return;
            }

            // Offers everything the tank holds, and the registry decides how much fits in the held
            // container.
            FluidStack offered = gateway.drain(ForgeDirection.UNKNOWN, Integer.MAX_VALUE, false);
            if (offered == null || offered.amount <= 0) {
                return;
            }
            ItemStack filled = FluidContainerRegistry.fillFluidContainer(offered, held);
            if (filled == null) {
                return;
            }
            // The amount to drain is read back from the filled item. With 5000 mB offered and a
            // 1000 mB container, exactly 1000 mB leaves the tank.
            FluidStack transferred = FluidContainerRegistry.getFluidForFilledItem(filled);
            if (transferred == null || transferred.amount <= 0) {
                return;
            }
            gateway.drain(ForgeDirection.UNKNOWN, transferred.amount, true);
            replaceOneHeldContainer(player, held, filled);
        }

        private static void replaceOneHeldContainer(EntityPlayerMP player, ItemStack held, ItemStack result) {
            // A lone held item is replaced on the cursor. From a larger stack, one item is removed
            // and its result goes to the inventory, or is dropped at the player when it does not
            // fit.
            if (held.field_77994_a <= 1) {
                player.field_71071_by.func_70437_b(result);
                return;
            }
            held.field_77994_a--;
            if (!player.field_71071_by.func_70441_a(result.func_77946_l())) {
                player.func_71019_a(result.func_77946_l(), false);
            }
        }
    }
}
