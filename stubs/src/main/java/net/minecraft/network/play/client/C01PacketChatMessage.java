// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/**
 * Keeps the whole message, unlike the game, which cuts it to 100 characters.
 */
public class C01PacketChatMessage extends net.minecraft.network.Packet {
    private String message;
    public C01PacketChatMessage(String message) { this.message = message; }
    public C01PacketChatMessage() { }
    public String func_149439_c() { return message; }
    public boolean func_148836_a() { return true; }
    public void func_148840_b(net.minecraft.network.PacketBuffer buffer) throws java.io.IOException { buffer.func_150785_a(message); }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147354_a(this); }
}
