// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C0BPacketEntityAction extends net.minecraft.network.Packet {
    public C0BPacketEntityAction(net.minecraft.client.entity.EntityClientPlayerMP a0, int a1) { }
    public C0BPacketEntityAction() { }
}
