// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** The server's completions of a C14's text: their count, then each. */
public class S3APacketTabComplete extends net.minecraft.network.Packet {
    private String[] values;
    public S3APacketTabComplete() { }
    public S3APacketTabComplete(String[] a0) { values = a0; }
    public String[] func_149630_c() { return values; }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) {
        values = new String[a0.func_150792_a()];
        for (int i = 0; i < values.length; i++) values[i] = a0.readString();
    }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) {
        a0.func_150787_b(values.length);
        for (String value : values) a0.func_150785_a(value);
    }
}
