// Stand-in for FML (cpw.mods.fml.common.network.simpleimpl): only what this project calls.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * A named channel: remembers which handler takes each message type on each side. Sends loop back in this process: the
 * message is written to bytes, read into a fresh instance and handed to the handler of the receiving side; a reply goes
 * back the other way. A message to the server needs a connected player to send it.
 */
public class SimpleNetworkWrapper {
    public record Registration(Class<?> handler, Class<?> message, int discriminator, Side side) { }

    private final String name;
    private final Map<String, Registration> registrations = new LinkedHashMap<>();

    public SimpleNetworkWrapper(String name) { this.name = name; }

    public String getName() { return name; }
    public Map<String, Registration> getRegistrations() { return registrations; }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        String key = message.getName() + "@" + side;
        if (registrations.containsKey(key)) throw new IllegalArgumentException("Message " + key + " already registered on " + name);
        registrations.put(key, new Registration(handler, message, discriminator, side));
    }

    public void sendTo(IMessage message, EntityPlayerMP player) { deliver(message, Side.CLIENT, player); }
    public void sendToServer(IMessage message) { deliver(message, Side.SERVER, null); }
    public void sendToAll(IMessage message) { deliver(message, Side.CLIENT, null); }
    /**
     * The point is ignored and the message goes to the local client as in sendToAll; FML sends
     * only to players within range of the point in its dimension.
     */
    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) { deliver(message, Side.CLIENT, null); }
    /**
     * The dimension is ignored in the same way; FML sends only to players in that dimension.
     */
    public void sendToDimension(IMessage message, int dimension) { deliver(message, Side.CLIENT, null); }

    private final Map<Registration, IMessageHandler<IMessage, IMessage>> handlers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private void deliver(IMessage message, Side side, EntityPlayerMP player) {
        Registration registration = registrations.get(message.getClass().getName() + "@" + side);
        if (side == Side.SERVER && player == null) player = sender();
        if (registration == null || side == Side.SERVER && player == null) return;
        IMessage received;
        IMessageHandler<IMessage, IMessage> handler;
        try {
            ByteBuf buf = Unpooled.buffer();
            message.toBytes(buf);
            var constructor = registration.message().getDeclaredConstructor();
            constructor.setAccessible(true);
            received = (IMessage) constructor.newInstance();
            received.fromBytes(buf);
            handler = handlers.get(registration);
            // The handler is built at the first delivery, so a handler class that cannot be built
            // fails here; FML builds it in registerMessage.
            if (handler == null) {
                var handlerConstructor = registration.handler().getDeclaredConstructor();
                handlerConstructor.setAccessible(true);
                handler = (IMessageHandler<IMessage, IMessage>) handlerConstructor.newInstance();
                handlers.put(registration, handler);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Channel " + name + " cannot carry " + registration.message().getName(), e);
        }
        MessageContext context;
        if (side == Side.SERVER) {
            net.minecraft.network.NetHandlerPlayServer netHandler = player.field_71135_a;
            if (netHandler == null) {
                netHandler = new net.minecraft.network.NetHandlerPlayServer();
                netHandler.field_147369_b = player;
            }
            context = new MessageContext(netHandler, Side.SERVER);
        } else {
            context = new MessageContext(net.minecraft.client.Minecraft.func_71410_x().func_147114_u(), Side.CLIENT);
        }
        IMessage reply = handler.onMessage(received, context);
        if (reply != null) deliver(reply, side == Side.SERVER ? Side.CLIENT : Side.SERVER, side == Side.SERVER ? context.getServerHandler().field_147369_b : null);
    }

    /** The server's copy of the local player: the one named like the client's player, else the first one connected. */
    private static EntityPlayerMP sender() {
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab() == null || server.func_71203_ab().field_72404_b.isEmpty()) return null;
        net.minecraft.entity.player.EntityPlayer local = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        EntityPlayerMP named = local == null ? null : server.func_71203_ab().func_152612_a(local.func_70005_c_());
        return named != null ? named : server.func_71203_ab().field_72404_b.get(0);
    }
}
