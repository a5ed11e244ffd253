/*
 * Sends a world position as three doubles to the client, where the handler plays a hurt sound at
 * that point and spawns a short row of crit particles.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

/** Server-to-client: a sweep attack happened at this point, so the client shows its effect. */
public final class PacketSweepAttackEffect implements IMessage {
    public double x, y, z;

    public PacketSweepAttackEffect() {}

    public PacketSweepAttackEffect(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    @Override public void toBytes(ByteBuf b) { b.writeDouble(x); b.writeDouble(y); b.writeDouble(z); }
    @Override public void fromBytes(ByteBuf b) { x = b.readDouble(); y = b.readDouble(); z = b.readDouble(); }

    public static final class Handler implements IMessageHandler<PacketSweepAttackEffect, IMessage> {
        @Override
        public IMessage onMessage(final PacketSweepAttackEffect m, MessageContext ctx) {
            // The work is wrapped in a Runnable and handed to the client instance instead of being
            // done directly in the message handler; when no client world is loaded, the task does
            // nothing.
            Minecraft.func_71410_x().func_152344_a(new Runnable() {
                @Override public void run() {
                    World world = Minecraft.func_71410_x().field_71441_e;
                    if (world == null) return;
                    world.func_72980_b(m.x, m.y, m.z, "game.player.hurt", 1.0F, 1.0F, false);
                    // Six particles at x offsets (i - 2.5) * 0.2, which are -0.5, -0.3, -0.1, 0.1,
                    // 0.3 and 0.5, form a one-block line centred on x.
                    for (int i = 0; i < 6; i++) world.func_72869_a("crit", m.x + (i - 2.5D) * 0.2D, m.y, m.z, 0.0D, 0.0D, 0.0D);
                }
            });
            return null;
        }
    }
}
