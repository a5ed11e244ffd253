// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S2BPacketChangeGameState extends net.minecraft.network.Packet {
    private final int state;
    private final float value;
    public S2BPacketChangeGameState(int a0, float a1) { state = a0; value = a1; }
}
