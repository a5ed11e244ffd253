// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetworkManager {
    public static Object field_150739_c;
    private io.netty.channel.Channel channel;
    public io.netty.channel.Channel channel() { return channel; }
    public Object func_150729_e() { return null; }
    public boolean func_150724_d() { return channel == null || channel.isOpen(); }
    /** Closes the connection, giving the reason. */ public void func_150718_a(net.minecraft.util.IChatComponent a0) { if (channel != null && channel.isOpen()) channel.close(); }
}
