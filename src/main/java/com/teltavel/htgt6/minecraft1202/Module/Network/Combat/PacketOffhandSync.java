/*
 * Pushes the server's view of a player's offhand stack, shield cooldown and, optionally, one
 * hotbar slot to that player's client. The constructors copy the stacks they are given. The
 * handler runs on the client thread and first checks that the connection is unchanged. It then
 * writes the hotbar slot and offhand under the inventory lock, sets the shield cooldown and, for a
 * hand swap, acknowledges the slot to OffhandRefillGuard.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.client.inventory112.OffhandRefillGuard;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public final class PacketOffhandSync implements IMessage {
	private ItemStack stack;
	private int shieldCooldownTicks;
	/**
	 * -1 means no hotbar slot is sent; the handler writes only slots 0 to 8.
	 */
	private int selectedSlot = -1;
	private ItemStack selectedStack;
	private boolean handSwap;

	public PacketOffhandSync() {
	}

	public PacketOffhandSync(ItemStack stack) {
		this(stack, 0);
	}

	public PacketOffhandSync(ItemStack stack, int shieldCooldownTicks) {
		this(stack, shieldCooldownTicks, -1, null);
	}

	public PacketOffhandSync(ItemStack stack, int shieldCooldownTicks, int selectedSlot, ItemStack selectedStack) {
		this(stack, shieldCooldownTicks, selectedSlot, selectedStack, false);
	}

	public PacketOffhandSync(ItemStack stack, int shieldCooldownTicks, int selectedSlot, ItemStack selectedStack,
			boolean handSwap) {
		this.handSwap = handSwap;
		// The stacks are copied, so later changes to the caller's stacks do not alter what is
		// sent.
		this.stack = stack == null ? null : stack.func_77946_l();
		this.shieldCooldownTicks = Math.max(0, shieldCooldownTicks);
		this.selectedSlot = selectedSlot;
		this.selectedStack = selectedStack == null ? null : selectedStack.func_77946_l();
	}

	@Override
	public void fromBytes(ByteBuf buffer) {
		stack = ByteBufUtils.readItemStack(buffer);
		shieldCooldownTicks = buffer.readInt();
		// The slot travels as one signed byte, so -1 round-trips as -1, and only values in
		// -128..127 come back unchanged.
		selectedSlot = buffer.readByte();
		selectedStack = ByteBufUtils.readItemStack(buffer);
		handSwap = buffer.readBoolean();
	}

	@Override
	public void toBytes(ByteBuf buffer) {
		ByteBufUtils.writeItemStack(buffer, stack);
		buffer.writeInt(shieldCooldownTicks);
		buffer.writeByte(selectedSlot);
		ByteBufUtils.writeItemStack(buffer, selectedStack);
		buffer.writeBoolean(handSwap);
	}

	public static final class Handler implements IMessageHandler<PacketOffhandSync, IMessage> {
		@Override
		public IMessage onMessage(final PacketOffhandSync message, MessageContext context) {
			final NetHandlerPlayClient connection = context.getClientHandler();

			Minecraft.func_71410_x().func_152344_a(new Runnable() {
				@Override
				public void run() {
					if (Minecraft.func_71410_x().func_147114_u() != connection) {
						return;
					}

					if (Minecraft.func_71410_x().field_71439_g != null) {
						EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
						// Both inventory writes happen while holding the inventory's lock, and
						// each stack is copied again so the inventory never shares the packet's
						// stack objects.
						synchronized (player.field_71071_by) {
							if (message.selectedSlot >= 0 && message.selectedSlot < 9) {
								player.field_71071_by.field_70462_a[message.selectedSlot] = message.selectedStack == null
										? null : message.selectedStack.func_77946_l();
							}

							OffhandHooks.setOffhand(player,
									message.stack == null ? null : message.stack.func_77946_l());
							player.field_71071_by.func_70296_d();
						}

						// The cooldown is set after the lock is released, and even when no slot
						// was sent.
						OffhandSystem.setClientShieldCooldown(player, message.shieldCooldownTicks);
						if (message.handSwap) {
							// Only a hand swap acknowledges the slot, which can be -1 when no slot
							// was sent.
							OffhandRefillGuard.acknowledge(message.selectedSlot);
						}
					}
				}
			});

			return null;
		}
	}
}
