// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

public class ChunkProviderServer implements net.minecraft.world.chunk.IChunkProvider {
    public Object field_73247_e;
    public Object field_73245_g;
    public void func_73158_c(int a0, int a1) { }
    public void func_73153_a(net.minecraft.world.gen.ChunkProviderServer a0, int a1, int a2) { }
    public boolean func_73157_c() { return false; }
    public void func_73241_b(int a0, int a1) { }
}
