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
    /** Packets received from the other end, waiting for this side to process them. */
    private final java.util.Queue<Packet> received = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /**
     * Sends a packet to the other end inside this process: a packet with its own codec is encoded to bytes and
     * decoded into a fresh one there; it waits in the other end's queue until that side processes its packets.
     */
    public void func_150725_a(Packet a0, io.netty.util.concurrent.GenericFutureListener... a1) {
        if (peer == null || a0 == null) return;
        Packet copy = a0;
        try {
            java.lang.reflect.Method write = a0.getClass().getMethod("func_148840_b", PacketBuffer.class), read = a0.getClass().getMethod("func_148837_a", PacketBuffer.class);
            java.lang.reflect.Constructor<? extends Packet> make = a0.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            PacketBuffer bytes = new PacketBuffer();
            write.invoke(a0, bytes);
            copy = make.newInstance();
            read.invoke(copy, bytes);
        } catch (NoSuchMethodException e) {
            copy = a0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Packet " + a0.getClass().getSimpleName() + " failed to encode", e);
        }
        peer.received.add(copy);
    }
    /** Processes the packets received so far on this side's handler, in order. */
    public void func_74428_b() { for (Packet p; (p = received.poll()) != null; ) p.func_148833_a(handler); }
    /** Closes the connection, giving the reason. */ public void func_150718_a(net.minecraft.util.IChatComponent a0) { if (channel != null && channel.isOpen()) channel.close(); }
}
