// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.chunk.Chunk;

/** The client world's chunks: only those the server has sent; it generates nothing. */
public class ChunkProviderClient implements net.minecraft.world.chunk.IChunkProvider {
    private final net.minecraft.world.World world;
    private final java.util.Map<Long, Chunk> chunks = new java.util.HashMap<>();
    public ChunkProviderClient(net.minecraft.world.World a0) { world = a0; }
    public boolean func_73149_a(int a0, int a1) { return chunks.containsKey(ChunkCoordIntPair.func_77272_a(a0, a1)); }
    /** A chunk the server has sent, or an empty one that is not kept. */
    public Chunk func_73154_d(int a0, int a1) {
        Chunk c = chunks.get(ChunkCoordIntPair.func_77272_a(a0, a1));
        return c != null ? c : new Chunk(world, a0, a1);
    }
    /** A chunk arrives: an empty one is kept at that position, for the chunk data to fill. */
    public Chunk func_73158_c(int a0, int a1) {
        Chunk c = new Chunk(world, a0, a1);
        c.field_76636_d = true;
        Chunk old = chunks.put(ChunkCoordIntPair.func_77272_a(a0, a1), c);
        if (old != null) old.field_76636_d = false;
        return c;
    }
    /** The server no longer sends the chunk: it is dropped, and ChunkEvent.Unload is posted for it. */
    public void func_73234_b(int a0, int a1) {
        Chunk c = chunks.remove(ChunkCoordIntPair.func_77272_a(a0, a1));
        if (c == null) return;
        c.field_76636_d = false;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkEvent.Unload(c));
    }
    public String func_73148_d() { return "MultiplayerChunkCache: " + chunks.size(); }
}
