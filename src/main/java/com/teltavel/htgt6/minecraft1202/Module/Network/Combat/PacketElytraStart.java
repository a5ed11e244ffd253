package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import io.netty.buffer.ByteBuf;
import net.minecraft.entity.player.EntityPlayerMP;

/** Client-to-server request to open the elytra; it carries nothing, the server checks everything. */
public final class PacketElytraStart implements IMessage {
    public PacketElytraStart() {}

    @Override public void toBytes(ByteBuf buffer) {}
    @Override public void fromBytes(ByteBuf buffer) {}

    public static final class Handler implements IMessageHandler<PacketElytraStart, IMessage> {
        @Override
        public IMessage onMessage(PacketElytraStart message, MessageContext context) {
            // start only flips the flight state kept under ElytraFlight's lock; the glide runs on ticks.
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            ElytraFlight.start(player);
            return null;
        }
    }
}
