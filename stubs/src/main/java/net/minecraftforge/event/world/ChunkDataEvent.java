// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class ChunkDataEvent extends ChunkEvent {
    private final net.minecraft.nbt.NBTTagCompound data;
    public ChunkDataEvent(net.minecraft.world.chunk.Chunk chunk, net.minecraft.nbt.NBTTagCompound data) { super(chunk); this.data = data; }
    public net.minecraft.nbt.NBTTagCompound getData() { return data; }
    public static class Save extends ChunkDataEvent {
        public Save(net.minecraft.world.chunk.Chunk chunk, net.minecraft.nbt.NBTTagCompound data) { super(chunk, data); }
    }
    public static class Load extends ChunkDataEvent {
        public Load(net.minecraft.world.chunk.Chunk chunk, net.minecraft.nbt.NBTTagCompound data) { super(chunk, data); }
    }
}
