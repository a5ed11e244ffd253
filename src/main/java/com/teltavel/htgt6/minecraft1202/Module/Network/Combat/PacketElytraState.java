/*
 * Carries one player's elytra flight state (flying flag, ticks and boost) from the server to the
 * client and hands it to ElytraFlight. The handler schedules the work on the client's main thread.
 * It skips the update if the connection has changed or no world is loaded, and applies it only
 * when the id resolves to a player.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public final class PacketElytraState implements IMessage {
	private int entityId;
	private int ticks;
	private int boost;
	private boolean flying;

	public PacketElytraState() {
	}

	public PacketElytraState(int entityId, boolean flying, int ticks, int boost) {
		this.entityId = entityId;
		this.flying = flying;
		this.ticks = ticks;
		this.boost = boost;
	}

	@Override
	public void toBytes(ByteBuf b) {
		b.writeInt(entityId);
		b.writeBoolean(flying);
		b.writeInt(ticks);
		b.writeInt(boost);
	}

	@Override
	public void fromBytes(ByteBuf b) {
		entityId = b.readInt();
		flying = b.readBoolean();
		// Negative tick and boost values from the wire are clamped to 0.
		ticks = Math.max(0, b.readInt());
		boost = Math.max(0, b.readInt());
	}

	public static final class Handler implements IMessageHandler<PacketElytraState, IMessage> {
		@Override
		public IMessage onMessage(final PacketElytraState message, MessageContext context) {
			final NetHandlerPlayClient connection = context.getClientHandler();
			final Minecraft client = Minecraft.func_71410_x();

			// Deferred to the client thread, where world and entity state can be touched.
			client.func_152344_a(new Runnable() {
				@Override
				public void run() {
					// A packet that belongs to an earlier connection, or arrives while no world is
					// loaded, is dropped.
					if (client.func_147114_u() != connection || client.field_71441_e == null) {
						return;
					}

					Entity entity = client.field_71441_e.func_73045_a(message.entityId);
					if (entity instanceof EntityPlayer) {
						// The last argument tells ElytraFlight whether the state belongs to the
						// local player.
						ElytraFlight.acceptState((EntityPlayer) entity, message.flying, message.ticks, message.boost,
								entity == client.field_71439_g);
					}
				}
			});

			return null;
		}
	}
}
