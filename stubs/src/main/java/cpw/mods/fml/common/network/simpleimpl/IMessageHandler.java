// Stand-in for FML (cpw.mods.fml.common.network.simpleimpl): only what this project calls.
package cpw.mods.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
    default String func_149439_c() { return null; }
    default boolean func_148836_a() { return false; }
    default void func_148840_b(net.minecraft.network.PacketBuffer a0) { }
}
