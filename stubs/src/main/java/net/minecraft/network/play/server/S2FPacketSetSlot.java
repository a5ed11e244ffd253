// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S2FPacketSetSlot extends net.minecraft.network.Packet {
    private final int windowId, slot;
    private final net.minecraft.item.ItemStack stack;
    public S2FPacketSetSlot(int windowId, int slot, net.minecraft.item.ItemStack stack) { this.windowId = windowId; this.slot = slot; this.stack = stack; }
    public int func_149175_c() { return windowId; }
    public int func_149173_d() { return slot; }

}
