// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    public Object field_78847_a;
}
