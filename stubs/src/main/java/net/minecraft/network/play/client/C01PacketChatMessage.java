// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C01PacketChatMessage {
    public C01PacketChatMessage(String a0) { }
    public C01PacketChatMessage() { }
}
