/*
 * Lets a client ask the server to open the storage of the chest boat or llama it rides, using a
 * message with an empty payload. Handler only records the sender's UUID in pending. tick consumes
 * that UUID at the end of the player's next server-side tick, where the mount checks and GUI
 * opening happen. logout drops a request that was never consumed. tick and logout run only once an
 * instance is registered on an event bus.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Exploration;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;

public final class PacketOpenLlamaInventory120 implements IMessage {
    // Players whose open request is handled on their next server tick.
    private static final Set<UUID> pending=Collections.newSetFromMap(new ConcurrentHashMap<UUID,Boolean>());
    @Override public void fromBytes(ByteBuf buf){}
    @Override public void toBytes(ByteBuf buf){}
    /**
     * Returns the ridden llama only if it and the player both pass func_70089_S, they share
     * field_70170_p, the llama's field_70153_n is this player, and it is tamed, has a chest and
     * fails func_70631_g_; otherwise returns null.
     */
    public static EntityLlama112 eligibleMount(EntityPlayer player){
        if(player==null||!player.func_70089_S()||!(player.field_70154_o instanceof EntityLlama112)) return null;
        EntityLlama112 llama=(EntityLlama112)player.field_70154_o;
        return llama.field_70170_p==player.field_70170_p&&llama.field_70153_n==player&&llama.func_70089_S()&&llama.isTamed()&&llama.hasChest()&&!llama.func_70631_g_()?llama:null;
    }
    public static final class Handler implements IMessageHandler<PacketOpenLlamaInventory120,IMessage>{@Override public IMessage onMessage(PacketOpenLlamaInventory120 message,MessageContext ctx){pending.add(ctx.getServerHandler().field_147369_b.func_110124_au());return null;}}
    @SubscribeEvent public void tick(TickEvent.PlayerTickEvent event){
        // Acts only in the END phase when field_72995_K of the player's world is false. remove
        // returns true once per recorded UUID, so several requests before one tick open storage
        // once.
        EntityPlayer player=event.player; if(event.phase!=TickEvent.Phase.END||player.field_70170_p.field_72995_K||!pending.remove(player.func_110124_au())) return;
        // A chest boat is checked first and ends the tick even when its checks fail, so the llama
        // path is never tried. Both paths require field_71070_bA to equal field_71069_bz.
        if(player.field_70154_o instanceof EntityChestBoat119){ EntityChestBoat119 boat=(EntityChestBoat119)player.field_70154_o; if(boat.field_70153_n==player&&player.field_71070_bA==player.field_71069_bz) boat.openInventory(player); return; }
        // GUI id 111 receives the llama's entity id and storage column count as its x and y
        // values.
        EntityLlama112 llama=eligibleMount(player); if(llama!=null&&player.field_71070_bA==player.field_71069_bz) player.openGui(Minecraft1202.instance,111,player.field_70170_p,llama.func_145782_y(),llama.getStorageColumns(),0);
    }
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event){pending.remove(event.player.func_110124_au());}
}
