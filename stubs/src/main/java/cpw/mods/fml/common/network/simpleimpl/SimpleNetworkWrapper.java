// Stand-in for FML (cpw.mods.fml.common.network.simpleimpl): only what this project calls.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;

/** A named channel: remembers which handler takes each message type on each side. Sends go nowhere. */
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

    public void sendTo(IMessage message, EntityPlayerMP player) { }
    public void sendToServer(IMessage message) { }
    public void sendToAll(IMessage message) { }
    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) { }
    public void sendToDimension(IMessage message, int dimension) { }
}
