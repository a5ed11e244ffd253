package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.SpectatorClient120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Describes one player's spectator state for clients: entity id, dimension, active flag and camera
 * target. The server builds it from the player and either broadcasts it with sync or sends it to
 * one player with send. The client handler only queues it for SpectatorClient120. register must
 * run before either send is used.
 */
public final class SpectatorState120 implements IMessage {
    public int id;
    public int dimension;
    /**
     * -1 means no camera target, which the constructor keeps when the player's entity data lacks
     * the camera tag.
     */
    public int camera = -1;
    public int waitTicks;
    public boolean active;

    public SpectatorState120() {
    }

    public SpectatorState120(EntityPlayer p) {
        id = p.func_145782_y();
        dimension = p.field_71093_bK;
        active = Spectator120.is(p);
        camera = p.getEntityData().func_74764_b("HTGT6Camera120") ? p.getEntityData().func_74762_e("HTGT6Camera120")
                : -1;
    }

    /**
     * The wire order id, dimension, active, camera must match fromBytes.
     */
    public void toBytes(ByteBuf buf) {
        buf.writeInt(id);
        buf.writeInt(dimension);
        buf.writeBoolean(active);
        buf.writeInt(camera);
    }

    public void fromBytes(ByteBuf buf) {
        id = buf.readInt();
        dimension = buf.readInt();
        active = buf.readBoolean();
        camera = buf.readInt();
    }

    private static boolean registered;

    /** Registers the message on the combat channel (discriminator 4, to the client) once, before anything sends it. */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        CombatUpdate.NETWORK.registerMessage(Handler.class, SpectatorState120.class, 4, cpw.mods.fml.relauncher.Side.CLIENT);
    }

    public static void sync(EntityPlayerMP player) {
        // Broadcasts this player's state to every connected client.
        CombatUpdate.NETWORK.sendToAll(new SpectatorState120(player));
    }

    public static void send(EntityPlayerMP to, EntityPlayer target) {
        // Sends target's state to the single player to.
        CombatUpdate.NETWORK.sendTo(new SpectatorState120(target), to);
    }

    public static final class Handler implements IMessageHandler<SpectatorState120, IMessage> {
        public IMessage onMessage(SpectatorState120 m, MessageContext c) {
            // Queued here rather than applied, so SpectatorClient120 applies it later.
            SpectatorClient120.queue(m);
            return null;
        }
    }
}
