// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C10PacketCreativeInventoryAction {
    public int func_149627_c() { return 0; }
    public net.minecraft.item.ItemStack func_149625_d() { return field_149628_b; }
    private net.minecraft.item.ItemStack field_149628_b;
}
