// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C14PacketTabComplete extends net.minecraft.network.Packet {
    public C14PacketTabComplete(String a0) { }
    public C14PacketTabComplete() { }
}
