// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldProvider {
    public int field_76574_g;
    public net.minecraft.world.World field_76579_a;
    public boolean field_76575_d;
    public net.minecraft.world.biome.WorldChunkManager field_76578_c;
    public boolean field_76576_e;
    public int getMovementFactor() { return 0; }
    public boolean func_76567_e() { return false; }
    public String func_80007_l() { return null; }
    protected void func_76572_b() { }
    public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return null; }
}
