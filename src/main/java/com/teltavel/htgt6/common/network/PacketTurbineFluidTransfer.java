/*
 * Carries only the turbine's block coordinates; the server handler does the fluid move itself. The
 * handler drops the message for a missing player, a distance value to the block's centre above 64,
 * a block that is not a turbine, or a held stack that isn't a fluid container item. It then hands
 * the work to StackedFluidContainerTransfer, marks the turbine and inventory changed, and sends
 * the held stack back to the client.
 */
package com.teltavel.htgt6.common.network;

import com.teltavel.htgt6.common.TE.UniversalGasTurbineTE;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.IFluidContainerItem;

/**
 * Client to server: the player clicked the turbine's fuel slot with the held container; the
 * server pours it into the fuel tank, or fills an empty container from the tank.
 */
public final class PacketTurbineFluidTransfer implements IMessage {
    private int x, y, z;

    /**
     * The network layer builds messages with this empty constructor before fromBytes fills them.
     */
    public PacketTurbineFluidTransfer() {
    }

    public PacketTurbineFluidTransfer(UniversalGasTurbineTE turbine) {
        x = turbine.field_145851_c;
        y = turbine.field_145848_d;
        z = turbine.field_145849_e;
    }

    @Override
    public void fromBytes(ByteBuf buffer) {
        // Reads the three ints in the same order toBytes writes them; changing one order without
        // the other swaps the coordinates.
        x = buffer.readInt();
        y = buffer.readInt();
        z = buffer.readInt();
    }

    @Override
    public void toBytes(ByteBuf buffer) {
        buffer.writeInt(x);
        buffer.writeInt(y);
        buffer.writeInt(z);
    }

    public static final class Handler implements IMessageHandler<PacketTurbineFluidTransfer, IMessage> {
        @Override
        public IMessage onMessage(PacketTurbineFluidTransfer message, MessageContext context) {
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            if (player == null || player.field_70170_p == null
                    || player.func_70092_e(message.x + 0.5D, message.y + 0.5D, message.z + 0.5D) > 64.0D) return null;
            TileEntity tile = player.field_70170_p.func_147438_o(message.x, message.y, message.z);
            ItemStack held = player.field_71071_by.func_70445_o();
            if (!(tile instanceof UniversalGasTurbineTE) || held == null || !(held.func_77973_b() instanceof IFluidContainerItem)) return null;
            UniversalGasTurbineTE turbine = (UniversalGasTurbineTE) tile;
            StackedFluidContainerTransfer.transfer(player, held, turbine, true, true);
            turbine.func_70296_d();
            player.field_71071_by.func_70296_d();
            // Window and slot -1 address the stack held on the cursor, so the client sees the
            // container's new contents at once.
            player.field_71135_a.func_147359_a(new S2FPacketSetSlot(-1, -1, player.field_71071_by.func_70445_o()));
            return null;
        }
    }
}
