/*
 * Carries a death position (validity flag, x, z and dimension) from server to client, where the
 * handler passes it to ItemBackport120RecoveryCompass.setClientTarget.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120RecoveryCompass;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;

public final class PacketBackport120DeathPosition implements IMessage {
    private boolean valid; private int x,z,dimension;
    public PacketBackport120DeathPosition(){}
    public PacketBackport120DeathPosition(boolean valid,int x,int z,int dimension){this.valid=valid;this.x=x;this.z=z;this.dimension=dimension;}
    /**
     * Reads in the same order toBytes writes: one boolean, then three ints, 13 bytes in all.
     * Changing the order on one side alone shifts every later field.
     */
    @Override public void fromBytes(ByteBuf b){valid=b.readBoolean();x=b.readInt();z=b.readInt();dimension=b.readInt();}
    @Override public void toBytes(ByteBuf b){b.writeBoolean(valid);b.writeInt(x);b.writeInt(z);b.writeInt(dimension);}
    /**
     * The target is set through func_152344_a and dropped if func_147114_u no longer returns the
     * connection the packet arrived on. m is final so the deferred task can read it.
     */
    public static final class Handler implements IMessageHandler<PacketBackport120DeathPosition,IMessage>{@Override public IMessage onMessage(final PacketBackport120DeathPosition m,MessageContext ctx){final NetHandlerPlayClient c=ctx.getClientHandler();Minecraft.func_71410_x().func_152344_a(new Runnable(){@Override public void run(){if(Minecraft.func_71410_x().func_147114_u()==c)ItemBackport120RecoveryCompass.setClientTarget(m.valid,m.x,m.z,m.dimension);}});return null;}}
}
