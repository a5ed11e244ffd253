// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String field_78847_a;
}
