// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class ChunkDataEvent {
    public static class Save {
    }
    public static class Load {
    }
}
