// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

public class C10PacketCreativeInventoryAction {
    public int func_149627_c() { return 0; }
    public Object func_149625_d() { return null; }
}
