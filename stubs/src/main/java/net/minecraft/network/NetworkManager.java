// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetworkManager {
    /** The channel attribute that holds the connection's protocol state. */
    public static final io.netty.util.AttributeKey<Object> field_150739_c = io.netty.util.AttributeKey.valueOf("protocol");
    private io.netty.channel.Channel channel;
    public io.netty.channel.Channel channel() { return channel; }
    private net.minecraft.network.INetHandler handler;
    /** The other end of a connection inside this process (the single-player world's). */
    public NetworkManager peer;
    public net.minecraft.network.INetHandler func_150729_e() { return handler; }
    public void func_150719_a(net.minecraft.network.INetHandler a0) { handler = a0; }
    public boolean func_150724_d() { return channel == null || channel.isOpen(); }
    /** Netty callback: the connection is up, on this channel. */
    public void channelActive(io.netty.channel.ChannelHandlerContext a0) { channel = a0.channel(); }
    /** Netty callback: a failure closes the connection, giving the error as the reason. */
    public void exceptionCaught(io.netty.channel.ChannelHandlerContext a0, Throwable a1) { func_150718_a(new net.minecraft.util.ChatComponentText("Internal Exception: " + a1)); }
    /** Netty callback: an inbound packet (the stand-in packets carry no processing of their own, so nothing runs). */
    protected void channelRead0(io.netty.channel.ChannelHandlerContext a0, Packet a1) { }
    /** Closes the connection, giving the reason. */ public void func_150718_a(net.minecraft.util.IChatComponent a0) { if (channel != null && channel.isOpen()) channel.close(); }
}
