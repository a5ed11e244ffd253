// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/**
 * The player now lives in another world: its dimension, difficulty, game mode and world type, and the world's seed
 * (the client's biome source answers biomes here, so it needs the seed the game would leave out).
 */
public class S07PacketRespawn extends net.minecraft.network.Packet {
    private final int dimension;
    private final net.minecraft.world.EnumDifficulty difficulty;
    private final net.minecraft.world.WorldSettings.GameType gameType;
    private final net.minecraft.world.WorldType worldType;
    private final long seed;
    public S07PacketRespawn(int a0, net.minecraft.world.EnumDifficulty a1, net.minecraft.world.WorldType a2, net.minecraft.world.WorldSettings.GameType a3, long seed) { dimension = a0; difficulty = a1; worldType = a2; gameType = a3; this.seed = seed; }
    public int func_149082_c() { return dimension; }
    public net.minecraft.world.EnumDifficulty func_149081_d() { return difficulty; }
    public net.minecraft.world.WorldSettings.GameType func_149083_e() { return gameType; }
    public net.minecraft.world.WorldType func_149080_f() { return worldType; }
    public long seed() { return seed; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147280_a(this); }
}
