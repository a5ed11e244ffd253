// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

/** The overworld generator; vanilla terrain is not rebuilt here, so its chunks come out empty. */
public class ChunkProviderGenerate implements net.minecraft.world.chunk.IChunkProvider {
    private net.minecraft.world.World field_73230_p;
    private java.util.Random field_73220_k;
    private boolean field_73229_q;
    public ChunkProviderGenerate(net.minecraft.world.World a0, long a1, boolean a2) { field_73230_p = a0; field_73220_k = new java.util.Random(a1); field_73229_q = a2; }
    public net.minecraft.world.chunk.Chunk func_73154_d(int a0, int a1) { return new net.minecraft.world.chunk.Chunk(field_73230_p, a0, a1); }
    public boolean func_73149_a(int a0, int a1) { return true; }
}
