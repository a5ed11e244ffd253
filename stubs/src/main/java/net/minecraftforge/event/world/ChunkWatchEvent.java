// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class ChunkWatchEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.world.ChunkCoordIntPair chunk;
    public final net.minecraft.entity.player.EntityPlayerMP player;
    public ChunkWatchEvent(net.minecraft.world.ChunkCoordIntPair chunk, net.minecraft.entity.player.EntityPlayerMP player) { this.chunk = chunk; this.player = player; }
    public static class Watch extends ChunkWatchEvent {
        public Watch(net.minecraft.world.ChunkCoordIntPair chunk, net.minecraft.entity.player.EntityPlayerMP player) { super(chunk, player); }
    }
}
