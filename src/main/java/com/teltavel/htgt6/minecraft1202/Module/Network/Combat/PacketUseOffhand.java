/*
 * Sends one boolean, key down or key up, from client to server, where the handler finds the
 * sending player in the network context and passes the flag to OffhandSystem.setOffhandUse.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import io.netty.buffer.ByteBuf;

/** Client-to-server: the use key went down or up while the offhand item (shield) can be used. */
public final class PacketUseOffhand implements IMessage {
    private boolean using;

    public PacketUseOffhand() {}

    public PacketUseOffhand(boolean using) {
        this.using = using;
    }

    /**
     * One boolean is written and read back; a packet made with the no-argument constructor sends
     * false.
     */
    @Override public void toBytes(ByteBuf buffer) { buffer.writeBoolean(using); }
    @Override public void fromBytes(ByteBuf buffer) { using = buffer.readBoolean(); }

    public static final class Handler implements IMessageHandler<PacketUseOffhand, IMessage> {
        @Override
        public IMessage onMessage(PacketUseOffhand message, MessageContext context) {
            OffhandSystem.setOffhandUse(context.getServerHandler().field_147369_b, message.using);
            return null;
        }
    }
}
