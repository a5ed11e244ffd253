// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** A button of the open window pressed on the client: the window's id and the button's. */
public class C11PacketEnchantItem extends net.minecraft.network.Packet {
    private final int windowId, button;
    public C11PacketEnchantItem(int windowId, int button) { this.windowId = windowId; this.button = button; }
    public int func_149539_c() { return windowId; }
    public int func_149537_d() { return button; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147338_a(this); }
}
