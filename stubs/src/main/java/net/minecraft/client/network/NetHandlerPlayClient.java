// Stand-in for Minecraft (net.minecraft.client.network): only what this project calls.
package net.minecraft.client.network;

public class NetHandlerPlayClient {
    public java.util.List field_147303_b;
}
