// Stand-in for FML (cpw.mods.fml.common.network.internal): only what this project calls.
package cpw.mods.fml.common.network.internal;

/** A mod channel's packet: delivered on the receiving side's handler; a failure is logged and ends the connection's handshake. */
public class FMLProxyPacket {
    private final String channel;
    private final Runnable delivery;
    private Object handler;
    public cpw.mods.fml.common.network.handshake.NetworkDispatcher dispatcher;
    public FMLProxyPacket(String channel, Runnable delivery) { this.channel = channel; this.delivery = delivery; }
    public Object handler() { return handler; }
    public Object channel() { return channel; }
    public void func_148833_a(net.minecraft.network.INetHandler a0) {
        handler = a0;
        try {
            if (delivery != null) delivery.run();
        } catch (RuntimeException e) {
            cpw.mods.fml.common.FMLLog.log(org.apache.logging.log4j.Level.ERROR, e, "Packet on channel %s failed", channel);
            dispatcher.rejectHandshake("Packet on channel " + channel + " failed");
        }
    }
}
