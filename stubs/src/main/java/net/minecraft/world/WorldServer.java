// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** A server world of one dimension: its provider comes from the dimension registry, its chunks from a ChunkProviderServer. */
public class WorldServer extends net.minecraft.world.World {
    private final net.minecraft.server.MinecraftServer server;
    private net.minecraft.server.management.PlayerManager playerManager;
    public WorldServer(net.minecraft.server.MinecraftServer a0, net.minecraft.world.storage.ISaveHandler a1, String a2, int a3, WorldSettings a4, net.minecraft.profiler.Profiler a5) {
        super(a1, a2, net.minecraftforge.common.DimensionManager.createProviderFor(a3), a4, a5);
        server = a0;
        net.minecraftforge.common.DimensionManager.setWorld(a3, this);
    }
    protected net.minecraft.world.chunk.IChunkProvider func_72970_h() {
        net.minecraft.world.chunk.storage.IChunkLoader loader = field_73019_z == null ? null : field_73019_z.func_75763_a(field_73011_w);
        return new net.minecraft.world.gen.ChunkProviderServer(this, loader, field_73011_w.func_76555_c());
    }
    public net.minecraft.server.MinecraftServer func_73046_m() { return server; }
    public net.minecraft.server.management.PlayerManager func_73040_p() { if (playerManager == null) playerManager = new net.minecraft.server.management.PlayerManager(this); return playerManager; }
}
