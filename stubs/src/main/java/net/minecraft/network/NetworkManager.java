// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

/** One side of a connection: a netty handler in its channel's pipeline under the name packet_handler, after the codec. */
public class NetworkManager extends io.netty.channel.SimpleChannelInboundHandler<Packet> {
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
    public void channelActive(io.netty.channel.ChannelHandlerContext a0) throws Exception { super.channelActive(a0); channel = a0.channel(); }
    /** Netty callback: a failure closes the connection, giving the error as the reason. */
    public void exceptionCaught(io.netty.channel.ChannelHandlerContext a0, Throwable a1) { func_150718_a(new net.minecraft.util.ChatComponentText("Internal Exception: " + a1)); }
    /** Netty callback: an inbound packet waits in the queue until this side processes its packets. */
    protected void channelRead0(io.netty.channel.ChannelHandlerContext a0, Packet a1) { received.add(a1); }
    /** Packets received from the other end, waiting for this side to process them. */
    private final java.util.Queue<Packet> received = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /**
     * Opens this side's channel of a connection inside this process (netty's EmbeddedChannel, on the calling thread):
     * the codec, then this manager as packet_handler; the channel is active at once (channelActive).
     */
    public void open() {
        io.netty.channel.embedded.EmbeddedChannel opened = new io.netty.channel.embedded.EmbeddedChannel(false, false);
        opened.pipeline().addLast("decoder", new Decoder()).addLast("encoder", new Encoder()).addLast("packet_handler", this);
        try { opened.register(); } catch (Exception e) { throw new IllegalStateException(e); }
    }
    /** What crosses between the two channels: a packet's class with the bytes it wrote. */
    private record Encoded(Class<? extends Packet> type, PacketBuffer bytes) { }
    /** A packet with its own codec (func_148840_b, func_148837_a and a constructor without arguments) goes as its bytes; any other as itself. */
    private static final class Encoder extends io.netty.handler.codec.MessageToMessageEncoder<Packet> {
        protected void encode(io.netty.channel.ChannelHandlerContext a0, Packet a1, java.util.List<Object> out) throws Exception {
            try {
                java.lang.reflect.Method write = a1.getClass().getMethod("func_148840_b", PacketBuffer.class);
                a1.getClass().getMethod("func_148837_a", PacketBuffer.class);
                a1.getClass().getDeclaredConstructor();
                PacketBuffer bytes = new PacketBuffer();
                write.invoke(a1, bytes);
                out.add(new Encoded(a1.getClass(), bytes));
            } catch (NoSuchMethodException e) {
                out.add(a1);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException("Packet " + a1.getClass().getSimpleName() + " failed to encode", e.getCause());
            }
        }
    }
    /** Bytes become a fresh packet of their class, which reads them. */
    private static final class Decoder extends io.netty.handler.codec.MessageToMessageDecoder<Encoded> {
        protected void decode(io.netty.channel.ChannelHandlerContext a0, Encoded a1, java.util.List<Object> out) throws Exception {
            java.lang.reflect.Constructor<? extends Packet> make = a1.type().getDeclaredConstructor();
            make.setAccessible(true);
            Packet packet = make.newInstance();
            try {
                a1.type().getMethod("func_148837_a", PacketBuffer.class).invoke(packet, a1.bytes());
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException("Packet " + a1.type().getSimpleName() + " failed to decode", e.getCause());
            }
            out.add(packet);
        }
    }
    /**
     * Sends a packet to the other end: out through this side's pipeline (encoded there), then in through the other
     * side's (decoded there) to its packet_handler; a failure in either reaches that side's exceptionCaught.
     */
    public void func_150725_a(Packet a0, io.netty.util.concurrent.GenericFutureListener... a1) {
        if (a0 == null || !(channel instanceof io.netty.channel.embedded.EmbeddedChannel out) || !out.isOpen()) return;
        out.writeAndFlush(a0).addListener(io.netty.channel.ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE);
        for (Object sent; (sent = out.readOutbound()) != null; )
            if (peer != null && peer.channel instanceof io.netty.channel.embedded.EmbeddedChannel in && in.isOpen()) in.writeInbound(sent);
    }
    /** Processes the packets received so far on this side's handler, in order. */
    public void func_74428_b() { for (Packet p; (p = received.poll()) != null; ) p.func_148833_a(handler); }
    /** Closes the connection, giving the reason. */ public void func_150718_a(net.minecraft.util.IChatComponent a0) { if (channel != null && channel.isOpen()) channel.close(); }
}
