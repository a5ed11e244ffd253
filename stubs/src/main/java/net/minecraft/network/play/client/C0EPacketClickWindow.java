// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** A click in an open container window, with the stack the client expects the click to return. */
public class C0EPacketClickWindow extends net.minecraft.network.Packet {
    private final int windowId, slot, button, mode;
    private final net.minecraft.item.ItemStack clicked;
    public C0EPacketClickWindow(int windowId, int slot, int button, int mode, net.minecraft.item.ItemStack clicked) { this.windowId = windowId; this.slot = slot; this.button = button; this.mode = mode; this.clicked = clicked; }
    public int getWindowId() { return windowId; }
    public int getSlot() { return slot; }
    public int getButton() { return button; }
    public int getMode() { return mode; }
    public net.minecraft.item.ItemStack getClickedItem() { return clicked; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147351_a(this); }
}
