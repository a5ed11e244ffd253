// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S21PacketChunkData {
    public S21PacketChunkData(net.minecraft.world.chunk.Chunk a0, boolean a1, int a2) { }
    public S21PacketChunkData() { }
}
