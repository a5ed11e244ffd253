// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetHandlerPlayServer implements net.minecraft.network.INetHandler {
    public net.minecraft.network.NetworkManager field_147371_a;
    public net.minecraft.entity.player.EntityPlayerMP field_147369_b;
    public void func_147354_a(net.minecraft.network.play.client.C01PacketChatMessage packet) { }
    /** Moves the player to the position and rotation (the client is told nothing here). */
    public void func_147364_a(double a0, double a1, double a2, float a3, float a4) { if (field_147369_b != null) field_147369_b.func_70012_b(a0, a1, a2, a3, a4); }
    /** Sends a packet to the client (there is no client connection here). */
    public void func_147359_a(net.minecraft.network.Packet a0) { }
    public void func_147360_c(String a0) { if (field_147371_a != null) field_147371_a.func_150718_a(new net.minecraft.util.ChatComponentText(a0)); }
    public void func_147342_a(net.minecraft.network.play.client.C16PacketClientStatus a0) { }
}
