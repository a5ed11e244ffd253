// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class ChunkEvent extends WorldEvent {
    private final net.minecraft.world.chunk.Chunk chunk;
    public ChunkEvent(net.minecraft.world.chunk.Chunk chunk) { super(chunk.field_76637_e); this.chunk = chunk; }
    public net.minecraft.world.chunk.Chunk getChunk() { return chunk; }
    public static class Load extends ChunkEvent {
        public Load(net.minecraft.world.chunk.Chunk chunk) { super(chunk); }
    }
    public static class Unload extends ChunkEvent {
        public Unload(net.minecraft.world.chunk.Chunk chunk) { super(chunk); }
    }
}
