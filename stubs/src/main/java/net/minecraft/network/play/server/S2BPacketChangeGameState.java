// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A change of the game's state for the client: its number and a value. */
public class S2BPacketChangeGameState extends net.minecraft.network.Packet {
    private final int state;
    private final float value;
    public S2BPacketChangeGameState(int a0, float a1) { state = a0; value = a1; }
    public int state() { return state; }
    public float value() { return value; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleChangeGameState(this); }
}
