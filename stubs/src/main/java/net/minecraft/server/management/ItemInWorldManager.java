// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class ItemInWorldManager {
    private net.minecraft.world.WorldSettings.GameType gameType = net.minecraft.world.WorldSettings.GameType.NOT_SET;
    public net.minecraft.world.WorldSettings.GameType func_73081_b() { return gameType; }
    public void func_73076_a(net.minecraft.world.WorldSettings.GameType mode) { gameType = mode; }
    public double getBlockReachDistance() { return gameType == net.minecraft.world.WorldSettings.GameType.CREATIVE ? 5.0D : 4.5D; }
}
