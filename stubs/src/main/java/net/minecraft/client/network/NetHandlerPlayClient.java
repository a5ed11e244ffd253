// Stand-in for Minecraft (net.minecraft.client.network): only what this project calls.
package net.minecraft.client.network;

public class NetHandlerPlayClient implements net.minecraft.network.INetHandler {
    private final net.minecraft.network.NetworkManager manager;
    public NetHandlerPlayClient(net.minecraft.network.NetworkManager manager) { this.manager = manager; }
    public net.minecraft.network.NetworkManager func_147298_b() { return manager; }
    public void func_147297_a(net.minecraft.network.Packet packet) { }
    public java.util.List field_147303_b;
}
