// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** The server closed the window with this id. */
public class S2EPacketCloseWindow extends net.minecraft.network.Packet {
    private final int windowId;
    public S2EPacketCloseWindow(int windowId) { this.windowId = windowId; }
    public int windowId() { return windowId; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147276_a(this); }
}
