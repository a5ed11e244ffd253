// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class WorldClient extends net.minecraft.world.World {
    public int field_73016_r;
    public WorldClient() { }
    /** The client's world of a dimension: a provider of its own for that dimension, and only the chunks the server sends. */
    public WorldClient(net.minecraft.client.network.NetHandlerPlayClient a0, net.minecraft.world.WorldSettings a1, int a2, net.minecraft.world.EnumDifficulty a3, net.minecraft.profiler.Profiler a4) {
        super(null, "MpServer", net.minecraftforge.common.DimensionManager.createProviderFor(a2), a1, a4);
        field_72995_K = true;
        field_73013_u = a3;
    }
    protected net.minecraft.world.chunk.IChunkProvider func_72970_h() { return new ChunkProviderClient(this); }
    public float func_72826_c(float a0) { return (func_72820_D() % 24000L) / 24000.0F; }
    public void func_72882_A() { }
    /** A chunk column arrives or leaves: its blocks, up to the top of the world, are drawn again. */
    public void func_73025_a(int x, int z, boolean load) {
        if (field_73020_y instanceof ChunkProviderClient chunks) { if (load) chunks.func_73158_c(x, z); else chunks.func_73234_b(x, z); }
        func_147458_c(x * 16, 0, z * 16, x * 16 + 15, 256, z * 16 + 15);
    }
    /** An entity the server tracks appears here under the server's id (one already under that id leaves). */
    public void func_73027_a(int a0, net.minecraft.entity.Entity a1) {
        net.minecraft.entity.Entity old = func_73045_a(a0);
        if (old != null) func_72900_e(old);
        a1.func_145769_d(a0);
        func_72838_d(a1);
    }
    /** The entity of the server's id leaves this world. */
    public net.minecraft.entity.Entity func_73028_b(int a0) {
        net.minecraft.entity.Entity e = func_73045_a(a0);
        if (e != null) func_72900_e(e);
        return e;
    }

}
