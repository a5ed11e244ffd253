/*
 * Runs the request and reply channel for ore-helper queries. The client sends a Request with a
 * material id, a token and a processing flag. RequestHandler keeps the newest valid request for
 * each player in PENDING. At the end of each server tick, each pending player who is still
 * connected and was not served in the last 750 ms has the request answered. The answer is one
 * Reply per catalog entry, each stamped with the token and flag, followed by a closing "done"
 * Reply. On the client, ReplyHandler passes each tag with data to the mod proxy.
 */
package com.teltavel.htgt6.orehelper;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

import org.apache.logging.log4j.LogManager;

public final class OreHelperNetwork {
    public static final SimpleNetworkWrapper CHANNEL=NetworkRegistry.INSTANCE.newSimpleChannel("HT6OreHelper");
    /**
     * Filled by RequestHandler and drained by tick. A second request from the same player before
     * it is served replaces the first, so only the newest is answered. The concurrent map lets
     * tick walk keySet while entries are added or removed.
     */
    private static final Map<EntityPlayerMP,Request>PENDING=new ConcurrentHashMap<EntityPlayerMP,Request>();
    /**
     * Holds the time each player was last served, for the 750 ms throttle. Weak keys let player
     * objects that are no longer referenced fall out.
     */
    private static final Map<EntityPlayerMP,Long>LAST=new WeakHashMap<EntityPlayerMP,Long>();

    /**
     * Must run before any message is sent. It registers the server-bound Request as id 0 and the
     * client-bound Reply as id 1, and puts a handler instance on the FML bus so tick receives
     * server ticks.
     */
    public static void init(){CHANNEL.registerMessage(RequestHandler.class,Request.class,0,Side.SERVER);CHANNEL.registerMessage(ReplyHandler.class,Reply.class,1,Side.CLIENT);FMLCommonHandler.instance().bus().register(new OreHelperNetwork());}

    public static class Request implements IMessage{
        public int material;public int token;public boolean processing;
        public Request(){}
        public Request(int material,int token){this.material=material;this.token=token;}
        public Request(int material,int token,boolean processing){this(material,token);this.processing=processing;}
        /**
         * The read order (int, int, boolean) must match toBytes exactly, or the fields shift.
         */
        @Override public void fromBytes(ByteBuf b){material=b.readInt();token=b.readInt();processing=b.readBoolean();}
        @Override public void toBytes(ByteBuf b){b.writeInt(material);b.writeInt(token);b.writeBoolean(processing);}
    }

    public static class RequestHandler implements IMessageHandler<Request,IMessage>{
        /**
         * Ids outside 0 to 32767 are dropped without any reply. Valid requests are only queued
         * here; the answer comes later from tick.
         */
        @Override public IMessage onMessage(Request r,MessageContext c){if(r.material>=0&&r.material<32768)PENDING.put(c.getServerHandler().field_147369_b,r);return null;}
    }

    public static class Reply implements IMessage{
        public NBTTagCompound data;
        public Reply(){}
        Reply(NBTTagCompound data){this.data=data;}
        /**
         * The tag may read back as null, which ReplyHandler ignores.
         */
        @Override public void fromBytes(ByteBuf bB){data=ByteBufUtils.readTag(bB);}
        @Override public void toBytes(ByteBuf bB){ByteBufUtils.writeTag(bB,data);}
    }

    public static class ReplyHandler implements IMessageHandler<Reply,IMessage>{
        @Override public IMessage onMessage(Reply r,MessageContext c){if(r.data!=null)OreHelperMod.proxy.receive(r.data);return null;}
    }
    /**
     * Runs only in the END phase. Players whose connection is closed are removed from both maps. A
     * throttled request stays queued: for example, served at 1000 ms and asked again at 1500 ms,
     * it waits for a tick at 1750 ms or later. A RuntimeException from either catalog is logged
     * and sets failed, and entries already sent stay sent. The done reply is sent every time, even
     * when the result list is empty.
     */
    @SubscribeEvent public void tick(TickEvent.ServerTickEvent event){if(event.phase!=TickEvent.Phase.END)return;long now=System.currentTimeMillis();for(EntityPlayerMP p:PENDING.keySet()){if(!p.field_71135_a.field_147371_a.func_150724_d()){PENDING.remove(p);LAST.remove(p);continue;}Long last=LAST.get(p);if(last!=null&&now-last<750L)continue;Request r=PENDING.remove(p);if(r==null)continue;LAST.put(p,now);boolean failed=false;try{List<NBTTagCompound>entries=r.processing?OreProcessingCatalog.query(r.material):OreCatalog.query(r.material);for(NBTTagCompound n:entries){n.func_74768_a("token",r.token);n.func_74757_a("processing",r.processing);CHANNEL.sendTo(new Reply(n),p);}}catch(RuntimeException exception){failed=true;LogManager.getLogger("HiTech6_Ore_Helper").error("Ore catalog request failed",exception);}NBTTagCompound done=new NBTTagCompound();done.func_74768_a("token",r.token);done.func_74757_a("processing",r.processing);done.func_74757_a("done",true);done.func_74757_a("failed",failed);CHANNEL.sendTo(new Reply(done),p);}}
}
