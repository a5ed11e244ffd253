// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** The chat's text so far, for the server's completions. */
public class C14PacketTabComplete extends net.minecraft.network.Packet {
    private String text;
    public C14PacketTabComplete(String a0) { text = a0; }
    public C14PacketTabComplete() { }
    public String text() { return text; }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) { text = a0.readString(); }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) { a0.func_150785_a(text); }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).handleTabComplete(this); }
}
