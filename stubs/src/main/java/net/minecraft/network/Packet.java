// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class Packet {
    /** Runs the packet on the receiving side's handler (each message calls its own handler method). */
    public void func_148833_a(net.minecraft.network.INetHandler a0) { }
}
