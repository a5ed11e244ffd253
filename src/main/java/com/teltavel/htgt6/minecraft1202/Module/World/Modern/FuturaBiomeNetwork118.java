/*
 * Keeps the client's per-chunk 3D biome volumes in step with the server for the Futura overworld.
 * init opens the "HTGT6Biomes3D" channel and registers an instance of this class as a Forge event
 * listener. When a player starts watching a chunk, watch builds or fetches that chunk's volume and
 * sends it as a Snapshot. Unloaded chunks have their volume dropped. resend pushes a full vanilla
 * chunk packet and then the volume to every player already watching a chunk. On the client,
 * Handler hands each snapshot to the client thread, which stores it and marks the chunk area for
 * re-rendering.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S21PacketChunkData;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;

public final class FuturaBiomeNetwork118 {
    /**
     * Stays null until init runs; resend checks for null and returns, so it does nothing before
     * registration.
     */
    private static SimpleNetworkWrapper network;

    /**
     * Synchronized together with the null check, so the channel, the message type and the listener
     * are registered once even if init is called again or from several threads.
     */
    public static synchronized void init() {
        if (network != null) return;
        network = NetworkRegistry.INSTANCE.newSimpleChannel("HTGT6Biomes3D");
        // Discriminator 0 with a client-side handler, so Snapshot only flows from server to
        // client.
        network.registerMessage(Handler.class, Snapshot.class, 0, Side.CLIENT);
        MinecraftForge.EVENT_BUS.register(new FuturaBiomeNetwork118());
    }

    @SubscribeEvent
    public void watch(ChunkWatchEvent.Watch event) {
        World world = event.player.field_70170_p;
        // Skips worlds that are not the Futura overworld backed by FuturaWorldChunkManager120, so
        // other dimensions and world types never get snapshot traffic.
        if (!HiTech6MultiWorld.isOverworld(world) || !FuturaWorldType120.isFutura(world)
            || !(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return;
        // A null result means the chunk is not loaded; the method returns without forcing it to
        // load.
        Chunk chunk = WorldSafety.getLoadedChunk(world, event.chunk.field_77276_a, event.chunk.field_77275_b);
        if (chunk == null) return;
        // ensure may return null, and then nothing is sent for this chunk.
        FuturaBiomeVolume118.Volume volume = FuturaBiomeVolume118.ensure(chunk);
        if (volume != null) {
            network.sendTo(new Snapshot(world.field_73011_w.field_76574_g, chunk.field_76635_g, chunk.field_76647_h, volume), event.player);
        }
    }

    @SubscribeEvent
    public void unload(ChunkEvent.Unload event) {
        FuturaBiomeVolume118.unload(event.world, event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    public static void resend(Chunk chunk) {
        if (network == null || !(chunk.field_76637_e instanceof WorldServer)) return;
        WorldServer world = (WorldServer) chunk.field_76637_e;
        FuturaBiomeVolume118.Volume volume = FuturaBiomeVolume118.get(world, chunk.field_76635_g, chunk.field_76647_h);
        for (Object object : world.field_73010_i) {
            EntityPlayerMP player = (EntityPlayerMP) object;
            // Only players whose player manager reports them as watching this chunk column are
            // sent anything.
            if (!world.func_73040_p().func_72694_a(player, chunk.field_76635_g, chunk.field_76647_h)) continue;
            // Sends the full chunk with section mask 65535 (all 16 sections) before the snapshot,
            // so the client has the chunk data before the volume lands.
            player.field_71135_a.func_147359_a(new S21PacketChunkData(chunk, true, 65535));
            // With no stored volume, players get only the vanilla chunk packet.
            if (volume != null) {
                network.sendTo(new Snapshot(world.field_73011_w.field_76574_g, chunk.field_76635_g, chunk.field_76647_h, volume), player);
            }
        }
    }

    public static final class Snapshot implements IMessage {
        public int dimension;
        public int x;
        public int z;
        public FuturaBiomeVolume118.Volume volume;
        public Snapshot() {}
        public Snapshot(int d, int x, int z, FuturaBiomeVolume118.Volume volume) {
            this.dimension = d;
            this.x = x;
            this.z = z;
            this.volume = volume;
        }
        public void toBytes(ByteBuf out) {
            out.writeInt(dimension);
            out.writeInt(x);
            out.writeInt(z);
            out.writeLong(volume.zoomSeed);
            // Each id goes out as a short, so only its low 16 bits are kept; fromBytes reads them
            // back as unsigned values from 0 to 65535.
            for (int id : volume.copy()) {
                out.writeShort(id);
            }
        }
        public void fromBytes(ByteBuf in) {
            // three ints, the zoom seed and 1536 biome ids as shorts
            if (in.readableBytes() != 3092) {
                throw new IllegalArgumentException("Invalid biome snapshot length");
            }
            dimension = in.readInt();
            x = in.readInt();
            z = in.readInt();
            long seed = in.readLong();
            int[] ids = new int[1536];
            for (int i = 0; i < ids.length; i++) ids[i] = in.readUnsignedShort();
            volume = new FuturaBiomeVolume118.Volume(seed, ids);
        }
    }

    public static final class Handler implements IMessageHandler<Snapshot, IMessage> {
        public IMessage onMessage(final Snapshot packet, MessageContext context) {
            if (context.side == Side.CLIENT) {
                applyClient(packet);
            }
            return null;
        }

        @SideOnly(Side.CLIENT)
        private static void applyClient(final Snapshot packet) {
            final Minecraft mc = Minecraft.func_71410_x();
            final World receivedWorld = mc.field_71441_e;
            // Network handlers do not run on the client thread, so the world update is queued as a
            // task to run there.
            mc.func_152344_a(new Runnable() {
                public void run() {
                    // The world is captured when the packet arrives; the task is dropped if the
                    // player has since changed world or the packet's dimension doesn't match.
                    if (receivedWorld == null || mc.field_71441_e != receivedWorld
                        || receivedWorld.field_73011_w.field_76574_g != packet.dimension) return;
                    FuturaBiomeVolume118.put(receivedWorld, packet.x, packet.z, packet.volume);
                    // Marks the chunk's block range plus one block on each side, from y 0 to 383,
                    // for re-rendering; for chunk x = 2 this covers block x 31 through 48.
                    receivedWorld.func_147458_c((packet.x << 4) - 1, 0, (packet.z << 4) - 1,
                        (packet.x << 4) + 16, 383, (packet.z << 4) + 16);
                }
            });
        }
    }
}
