// Stand-in for Minecraft (net.minecraft.client.network): only what this project calls.
package net.minecraft.client.network;

public class NetHandlerPlayClient implements net.minecraft.network.INetHandler {
    private final net.minecraft.network.NetworkManager manager;
    public NetHandlerPlayClient(net.minecraft.network.NetworkManager manager) { this.manager = manager; }
    public net.minecraft.network.NetworkManager func_147298_b() { return manager; }
    /** Sends a packet to the server at the other end of the connection: chat and client status are handled there. */
    public void func_147297_a(net.minecraft.network.Packet packet) {
        if (manager == null || manager.peer == null || !(manager.peer.func_150729_e() instanceof net.minecraft.network.NetHandlerPlayServer server)) return;
        if (packet instanceof net.minecraft.network.play.client.C01PacketChatMessage chat) server.func_147354_a(chat);
        else if (packet instanceof net.minecraft.network.play.client.C16PacketClientStatus status) server.func_147342_a(status);
    }
    /** The player's game mode from the server: the player controller takes it. */
    public void handleGameMode(net.minecraft.world.WorldSettings.GameType mode) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71442_b != null) mc.field_71442_b.func_78746_a(mode);
    }
    /** A chat message from the server: shown unless a handler of the received-chat event cancels it. */
    public void handleChat(net.minecraft.util.IChatComponent message) {
        net.minecraftforge.client.event.ClientChatReceivedEvent event = new net.minecraftforge.client.event.ClientChatReceivedEvent(message);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) && event.message != null) net.minecraft.client.Minecraft.func_71410_x().showChat(event.message);
    }
    /** A mod's GUI opened on the server: the mod's handler builds its client element for the client's player and world, and a screen is shown. */
    public void handleOpenGui(Object mod, int id, int x, int y, int z) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        cpw.mods.fml.common.network.IGuiHandler handler = cpw.mods.fml.common.network.NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (handler == null || mc.field_71439_g == null || mc.field_71441_e == null) return;
        if (handler.getClientGuiElement(id, mc.field_71439_g, mc.field_71441_e, x, y, z) instanceof net.minecraft.client.gui.GuiScreen screen) mc.func_147108_a(screen);
    }
    public java.util.List field_147303_b;
    private static net.minecraft.entity.EntityLivingBase living(int entityId) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(entityId);
        return entity instanceof net.minecraft.entity.EntityLivingBase ? (net.minecraft.entity.EntityLivingBase) entity : null;
    }
    /** An entity gained a potion effect: it is added to that entity in the client world. */
    public void handleEntityEffect(net.minecraft.network.play.server.S1DPacketEntityEffect packet) {
        net.minecraft.entity.EntityLivingBase entity = living(packet.entityId());
        if (entity == null) return;
        entity.func_70690_d(new net.minecraft.potion.PotionEffect(packet.effectId(), packet.duration(), packet.amplifier()));
    }
    /** Attribute base values of an entity: an attribute the entity lacks is registered with an open range first. */
    public void handleEntityProperties(net.minecraft.network.play.server.S20PacketEntityProperties packet) {
        net.minecraft.entity.EntityLivingBase entity = living(packet.entityId());
        if (entity == null) return;
        net.minecraft.entity.ai.attributes.BaseAttributeMap map = entity.func_110140_aT();
        for (java.util.Map.Entry<String, Double> e : packet.bases().entrySet()) {
            net.minecraft.entity.ai.attributes.IAttributeInstance instance = map.func_111152_a(e.getKey());
            if (instance == null) instance = map.func_111150_b(new net.minecraft.entity.ai.attributes.RangedAttribute(e.getKey(), 0.0D, Double.MIN_NORMAL, Double.MAX_VALUE));
            instance.func_111128_a(e.getValue());
        }
    }
}
