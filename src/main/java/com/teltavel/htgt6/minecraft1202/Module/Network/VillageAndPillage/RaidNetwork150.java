/*
 * Owns one channel for two server-to-client messages. One carries raid HUD snapshots to
 * RaidHud150. The other copies a villager's merchant XP, rank and per-offer XP into that
 * villager's client-side entity data. init must run before any send, because both send paths do
 * nothing while network is null. Both handlers apply their data on the client thread, and only for
 * the connection that received the packet.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.RaidHud150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ManagedVillagerOffer145;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerEconomy145;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

public final class RaidNetwork150 {
    private static SimpleNetworkWrapper network;
    /**
     * synchronized together with the null check means repeated calls register the channel once.
     * Discriminators 0 and 1 must match on both ends, and Side.CLIENT makes both messages
     * client-bound.
     */
    public static synchronized void init(){if(network!=null)return;network=NetworkRegistry.INSTANCE.newSimpleChannel("HTGT6Raid");network.registerMessage(Handler.class,Snapshot.class,0,Side.CLIENT);network.registerMessage(MerchantHandler.class,MerchantProgress.class,1,Side.CLIENT);}
    public static void send(EntityPlayerMP player,Snapshot snapshot){if(network!=null)network.sendTo(snapshot,player);}
    public static final class Snapshot implements IMessage{public int dimension,status,remaining;public boolean visible;public float progress;public Snapshot(){}
        public Snapshot(int dimension,boolean visible,int status,int remaining,float progress){this.dimension=dimension;this.visible=visible;this.status=status;this.remaining=remaining;this.progress=progress;}
        /**
         * Wire layout is int, boolean, byte, int, float, 14 bytes in all; only the low 8 bits of
         * status are sent.
         */
        @Override public void toBytes(ByteBuf b){b.writeInt(dimension);b.writeBoolean(visible);b.writeByte(status);b.writeInt(remaining);b.writeFloat(progress);}
        /**
         * Values are clamped on read: status to 0 to 2, remaining to 0 to 1024, and progress to 0
         * to 1, with NaN mapped to 0. For example, a progress of 1.5 becomes 1.0 and a status of 7
         * becomes 2.
         */
        @Override public void fromBytes(ByteBuf b){dimension=b.readInt();visible=b.readBoolean();status=Math.max(0,Math.min(2,b.readUnsignedByte()));remaining=Math.max(0,Math.min(1024,b.readInt()));float p=b.readFloat();progress=Float.isNaN(p)?0.0F:Math.max(0.0F,Math.min(1.0F,p));}}
    public static final class Handler implements IMessageHandler<Snapshot,IMessage>{@Override public IMessage onMessage(final Snapshot snapshot,MessageContext ctx){final NetHandlerPlayClient connection=ctx.getClientHandler();Minecraft.func_71410_x().func_152344_a(new Runnable(){@Override public void run(){if(Minecraft.func_71410_x().func_147114_u()==connection)RaidHud150.accept(snapshot);}});return null;}}
    /**
     * Sends only when the villager's world is server side and the player is an EntityPlayerMP. At
     * most 1024 offer values are sent, matching the decoder's limit, and any offer that is not a
     * ManagedVillagerOffer145 leaves its slot at 0.
     */
    public static void sendMerchant(EntityVillager villager,EntityPlayer player){if(network==null||!(player instanceof EntityPlayerMP)||villager.field_70170_p.field_72995_K)return;MerchantProgress p=new MerchantProgress();p.entityId=villager.func_145782_y();p.xp=VillagerEconomy145.xp(villager);p.rank=VillagerEconomy145.rank(villager);MerchantRecipeList offers=villager.func_70934_b(player);p.offerXp=new int[offers==null?0:Math.min(1024,offers.size())];for(int i=0;i<p.offerXp.length;i++)if(offers.get(i) instanceof ManagedVillagerOffer145)p.offerXp[i]=((ManagedVillagerOffer145)offers.get(i)).villagerXp;network.sendTo(p,(EntityPlayerMP)player);}
    /**
     * The count is written as a short and read unsigned, and the decoder throws above 1024 instead
     * of allocating. Negative xp and offer values read as 0, and rank is clamped to 1 to 5.
     */
    public static final class MerchantProgress implements IMessage{public int entityId,xp,rank;public int[] offerXp=new int[0];@Override public void toBytes(ByteBuf b){b.writeInt(entityId);b.writeInt(xp);b.writeByte(rank);b.writeShort(offerXp.length);for(int v:offerXp)b.writeInt(v);}@Override public void fromBytes(ByteBuf b){entityId=b.readInt();xp=Math.max(0,b.readInt());rank=Math.max(1,Math.min(5,b.readUnsignedByte()));int n=b.readUnsignedShort();if(n>1024)throw new IllegalArgumentException("Too many merchant offers");offerXp=new int[n];for(int i=0;i<n;i++)offerXp[i]=Math.max(0,b.readInt());}}
    /**
     * Looks up entityId in the client world and stores the values only on an EntityVillager, under
     * the MerchantXp120, MerchantRank120 and MerchantOfferXp120 keys of its getEntityData
     * compound.
     */
    public static final class MerchantHandler implements IMessageHandler<MerchantProgress,IMessage>{@Override public IMessage onMessage(final MerchantProgress packet,MessageContext ctx){final NetHandlerPlayClient connection=ctx.getClientHandler();Minecraft.func_71410_x().func_152344_a(new Runnable(){@Override public void run(){if(Minecraft.func_71410_x().func_147114_u()!=connection)return;World world=Minecraft.func_71410_x().field_71441_e;if(world==null)return;Entity entity=world.func_73045_a(packet.entityId);if(!(entity instanceof EntityVillager))return;NBTTagCompound tag=entity.getEntityData();tag.func_74768_a("MerchantXp120",packet.xp);tag.func_74768_a("MerchantRank120",packet.rank);tag.func_74783_a("MerchantOfferXp120",packet.offerXp);}});return null;}}
    /**
     * The private constructor keeps the class static-only.
     */
    private RaidNetwork150(){}
}
