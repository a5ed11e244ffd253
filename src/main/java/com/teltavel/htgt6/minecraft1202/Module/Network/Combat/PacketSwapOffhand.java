/*
 * Carries a sequence number and a hotbar slot from the client; on the server the handler finds the
 * sending player in the network context and passes the slot to OffhandSystem.swap.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import io.netty.buffer.ByteBuf;

/** Client-to-server: swap the hotbar slot with the offhand. The sequence number orders the presses. */
public final class PacketSwapOffhand implements IMessage {
    private int sequence;
    private int slot;

    public PacketSwapOffhand() {}

    public PacketSwapOffhand(int sequence, int slot) {
        this.sequence = sequence;
        this.slot = slot;
    }

    /**
     * The slot goes out as one byte and comes back through readByte, which is signed, so only
     * slots 0-127 arrive unchanged; fromBytes must read in the same int-then-byte order.
     */
    @Override public void toBytes(ByteBuf buffer) { buffer.writeInt(sequence); buffer.writeByte(slot); }
    @Override public void fromBytes(ByteBuf buffer) { sequence = buffer.readInt(); slot = buffer.readByte(); }

    public static final class Handler implements IMessageHandler<PacketSwapOffhand, IMessage> {
        @Override
        public IMessage onMessage(PacketSwapOffhand message, MessageContext context) {
            OffhandSystem.swap(context.getServerHandler().field_147369_b, message.slot);
            return null;
        }
    }
}
