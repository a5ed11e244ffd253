// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class PlayerManager {
    private final net.minecraft.world.WorldServer worldServer;
    public PlayerManager(net.minecraft.world.WorldServer worldServer) { this.worldServer = worldServer; }
    public net.minecraft.world.WorldServer func_72688_a() { return worldServer; }

}
