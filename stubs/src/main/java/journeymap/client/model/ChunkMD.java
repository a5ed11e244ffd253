// Stand-in for JourneyMap (journeymap.client.model): only what this project calls.
package journeymap.client.model;

/** JourneyMap's view of a loaded chunk. */
public class ChunkMD {
    public final net.minecraft.world.chunk.Chunk chunk;
    public ChunkMD(net.minecraft.world.chunk.Chunk a0) { chunk = a0; }
}
