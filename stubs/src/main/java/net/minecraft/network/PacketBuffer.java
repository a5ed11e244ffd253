// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class PacketBuffer {
    public void func_150785_a(String a0) { }
}
