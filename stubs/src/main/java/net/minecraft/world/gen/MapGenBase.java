// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

/** A generator that shapes the raw block array of each new chunk; vanilla's shapes are not rebuilt. */
public class MapGenBase {
    protected net.minecraft.world.World field_75039_c;
    public void func_151539_a(net.minecraft.world.chunk.IChunkProvider a0, net.minecraft.world.World a1, int a2, int a3, net.minecraft.block.Block[] a4) { field_75039_c = a1; }
}
