// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** The four lines of the sign at a place, from the client's sign editor. */
public class SignLinesPacket extends net.minecraft.network.Packet {
    private int x, y, z;
    private String[] lines;
    public SignLinesPacket(int x, int y, int z, String[] lines) { this.x = x; this.y = y; this.z = z; this.lines = lines.clone(); }
    public SignLinesPacket() { }
    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }
    public String[] lines() { return lines; }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) { x = a0.readInt(); y = a0.readInt(); z = a0.readInt(); lines = new String[4]; for (int i = 0; i < 4; i++) lines[i] = a0.readString(); }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) { a0.writeInt(x); a0.writeInt(y); a0.writeInt(z); for (int i = 0; i < 4; i++) a0.func_150785_a(lines[i]); }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).handleSignLines(this); }
}
