// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** A dimension's kind: its number, its world, its chunk generator and biome source. */
public class WorldProvider {
    public int field_76574_g;
    public World field_76579_a;
    public WorldType field_76577_b;
    public String field_82913_c = "";
    public boolean field_76575_d;
    public boolean field_76576_e;
    public net.minecraft.world.biome.WorldChunkManager field_76578_c;
    private net.minecraftforge.client.IRenderHandler skyRenderer, cloudRenderer, weatherRenderer;

    /** Joins the provider to its world and sets up the biome source. */
    public void func_76558_a(World a0) {
        field_76579_a = a0;
        if (a0.field_72986_A != null) { field_76577_b = a0.field_72986_A.func_76067_t(); field_82913_c = a0.field_72986_A.func_82571_y(); }
        func_76572_b();
    }
    protected void func_76572_b() { field_76578_c = field_76577_b == null ? new net.minecraft.world.biome.WorldChunkManager() : field_76577_b.getChunkManager(field_76579_a); }
    public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return field_76577_b == null ? null : field_76577_b.getChunkGenerator(field_76579_a, field_82913_c); }
    public String func_80007_l() { return "Overworld"; }
    public double func_76565_k() { return 1.0D; }
    public boolean func_76567_e() { return !field_76575_d; }
    public double getMovementFactor() { return field_76575_d ? 8.0D : 1.0D; }
    public String getSaveFolder() { return field_76574_g == 0 ? null : "DIM" + field_76574_g; }
    public int getHeight() { return 256; }
    public int getActualHeight() { return field_76576_e ? 128 : 256; }
    /** Whether the server's thunder may strike in the chunk. */
    public boolean canDoLightning(net.minecraft.world.chunk.Chunk a0) { return true; }
    /** Whether the server may freeze water, settle snow and fill blocks with rain in the chunk. */
    public boolean canDoRainSnowIce(net.minecraft.world.chunk.Chunk a0) { return true; }
    public void resetRainAndThunder() { if (field_76579_a != null) { field_76579_a.field_72986_A.func_76080_g(0); field_76579_a.field_72986_A.func_76084_b(false); field_76579_a.field_72986_A.func_76090_f(0); field_76579_a.field_72986_A.func_76069_a(false); } }
    public net.minecraftforge.client.IRenderHandler getSkyRenderer() { return skyRenderer; }
    public void setSkyRenderer(net.minecraftforge.client.IRenderHandler a0) { skyRenderer = a0; }
    public net.minecraftforge.client.IRenderHandler getCloudRenderer() { return cloudRenderer; }
    public void setCloudRenderer(net.minecraftforge.client.IRenderHandler a0) { cloudRenderer = a0; }
    public net.minecraftforge.client.IRenderHandler getWeatherRenderer() { return weatherRenderer; }
    public void setWeatherRenderer(net.minecraftforge.client.IRenderHandler a0) { weatherRenderer = a0; }
    /**
     * This stub gives null in every dimension; Forge's gives an entering message for the Nether
     * and the End, and getDepartMessage a matching leaving one.
     */
    public String getWelcomeMessage() { return null; }
    public String getDepartMessage() { return null; }
    public boolean func_76569_d() { return true; }
    /**
     * In the game a spot can be the spawn point only when its top block is grass; this stub takes
     * any column whose height value is above zero.
     */
    public boolean func_76566_a(int a0, int a1) { return field_76579_a != null && field_76579_a.func_72976_f(a0, a1) > 0; }
    public float func_76571_f() { return 128.0F; }
    public net.minecraft.util.Vec3 func_76562_b(float a0, float a1) { return net.minecraft.util.Vec3.func_72443_a(0.75, 0.85, 1.0); }
    public boolean func_76568_b(int a0, int a1) { return false; }
}
