// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S2FPacketSetSlot extends net.minecraft.network.Packet {
    private final int windowId, slot;
    private final net.minecraft.item.ItemStack stack;
    /** A slot's stack (a copy, as it is now) for the client's window; window -1 is the cursor. */
    public S2FPacketSetSlot(int windowId, int slot, net.minecraft.item.ItemStack stack) { this.windowId = windowId; this.slot = slot; this.stack = stack == null ? null : stack.func_77946_l(); }
    public int func_149175_c() { return windowId; }
    public int func_149173_d() { return slot; }
    public net.minecraft.item.ItemStack func_149174_e() { return stack; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147266_a(this); }

}
