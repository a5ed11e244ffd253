// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** The client closed the window with this id. */
public class C0DPacketCloseWindow extends net.minecraft.network.Packet {
    private final int windowId;
    public C0DPacketCloseWindow(int windowId) { this.windowId = windowId; }
    public int windowId() { return windowId; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147356_a(this); }
}
