// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

public class ChunkProviderGenerate implements net.minecraft.world.chunk.IChunkProvider {
}
