// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetHandlerPlayServer implements net.minecraft.network.INetHandler {
    public net.minecraft.network.NetworkManager field_147371_a;
    public net.minecraft.entity.player.EntityPlayerMP field_147369_b;
    public void func_147354_a(net.minecraft.network.play.client.C01PacketChatMessage packet) { }
}
