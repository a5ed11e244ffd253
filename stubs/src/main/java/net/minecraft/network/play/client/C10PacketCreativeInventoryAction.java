// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C10PacketCreativeInventoryAction extends net.minecraft.network.Packet {
    private int slot;
    public C10PacketCreativeInventoryAction() { }
    /** A slot of the player's inventory container and its stack (a copy, as it is now). */
    public C10PacketCreativeInventoryAction(int a0, net.minecraft.item.ItemStack a1) { slot = a0; field_149628_b = a1 == null ? null : a1.func_77946_l(); }
    public int func_149627_c() { return slot; }
    public net.minecraft.item.ItemStack func_149625_d() { return field_149628_b; }
    private net.minecraft.item.ItemStack field_149628_b;
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147344_a(this); }
}
