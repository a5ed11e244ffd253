/*
 * Tells a client whether the entity with the given id is blocking with a shield. The handler
 * schedules the update on the client's main thread and drops it if the connection has changed by
 * then; otherwise OffhandSystem records the blocking flag under that entity id.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;

public final class PacketShieldState implements IMessage {
	private int entityId;
	private boolean blocking;

	public PacketShieldState() {
	}

	public PacketShieldState(int entityId, boolean blocking) {
		this.entityId = entityId;
		this.blocking = blocking;
	}

	@Override
	public void fromBytes(ByteBuf buffer) {
		// Read in the same order toBytes writes: the id first, then the flag.
		entityId = buffer.readInt();
		blocking = buffer.readBoolean();
	}

	@Override
	public void toBytes(ByteBuf buffer) {
		buffer.writeInt(entityId);
		buffer.writeBoolean(blocking);
	}

	public static final class Handler implements IMessageHandler<PacketShieldState, IMessage> {
		@Override
		public IMessage onMessage(final PacketShieldState message, MessageContext context) {
			final NetHandlerPlayClient connection = context.getClientHandler();
			Minecraft.func_71410_x().func_152344_a(new Runnable() {
				@Override
				public void run() {
					// Stops a packet queued under an earlier connection from affecting a new
					// session.
					if (Minecraft.func_71410_x().func_147114_u() != connection) {
						return;
					}

					OffhandSystem.setClientShieldBlocking(message.entityId, message.blocking);
				}
			});
			return null;
		}
	}
}
