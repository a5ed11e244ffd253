/*
 * Tells the client to play the totem activation effect; the message carries no bytes.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.TotemActivationRenderer112;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;

public final class PacketTotemActivation112 implements IMessage {
    @Override public void fromBytes(ByteBuf b){}
    @Override public void toBytes(ByteBuf b){}
    public static final class Handler implements IMessageHandler<PacketTotemActivation112,IMessage>{
        @Override
        public IMessage onMessage(PacketTotemActivation112 m,MessageContext c){
            final NetHandlerPlayClient connection=c.getClientHandler();
            // The work is deferred to func_152344_a, and the task calls activate only if
            // func_147114_u still returns the connection that received the packet, so a message
            // from a replaced connection does nothing.
            Minecraft.func_71410_x().func_152344_a(new Runnable(){@Override public void run(){if(Minecraft.func_71410_x().func_147114_u()==connection) TotemActivationRenderer112.activate();}});
            return null;
        }
    }
}
