// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S3APacketTabComplete extends net.minecraft.network.Packet {
    public String[] func_149630_c() { return null; }
}
