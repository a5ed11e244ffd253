/*
 * Forwards a camel dash power from client to server, where CamelMountSystem120.enqueueDash
 * receives it along with the sending player.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CamelMountSystem120;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class PacketCamelDash120 implements IMessage {
    private int power;
    public PacketCamelDash120() {}
    public PacketCamelDash120(int power) { this.power = power; }
    public int getPower() { return power; }
    @Override public void fromBytes(ByteBuf b) { power = b.readUnsignedByte(); }
    /**
     * Only the low 8 bits go on the wire and they are read back unsigned, so the received power is
     * 0 to 255; for example, 300 arrives as 44.
     */
    @Override public void toBytes(ByteBuf b) { b.writeByte(power); }
    public static final class Handler implements IMessageHandler<PacketCamelDash120, IMessage> {
        @Override public IMessage onMessage(PacketCamelDash120 message, MessageContext ctx) {
            // The player passed is field_147369_b of the server handler, and the call is made in
            // the handler itself rather than scheduled.
            CamelMountSystem120.enqueueDash(ctx.getServerHandler().field_147369_b, message.power);
            return null;
        }
    }
}
