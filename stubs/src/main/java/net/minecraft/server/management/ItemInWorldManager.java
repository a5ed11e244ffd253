// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class ItemInWorldManager {
    private net.minecraft.world.WorldSettings.GameType gameType = net.minecraft.world.WorldSettings.GameType.NOT_SET;
    public net.minecraft.world.WorldSettings.GameType func_73081_b() { return gameType; }
    public void func_73076_a(net.minecraft.world.WorldSettings.GameType mode) { gameType = mode; }
    /** A reach of 5 in every mode (LodestoneBinding116: "a reach of 5 plus 1", and its fallback 6.0). */
    public double getBlockReachDistance() { return 5.0D; }
}
