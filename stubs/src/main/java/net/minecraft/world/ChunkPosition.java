// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class ChunkPosition {
    public ChunkPosition(int a0, int a1, int a2) { }
    public ChunkPosition() { }
}
