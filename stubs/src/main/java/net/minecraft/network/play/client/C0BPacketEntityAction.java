// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** An action of the client's player: its entity id and the action's number (3: leave the bed). */
public class C0BPacketEntityAction extends net.minecraft.network.Packet {
    private int entityId, action;
    public C0BPacketEntityAction(net.minecraft.client.entity.EntityClientPlayerMP a0, int a1) { entityId = a0.func_145782_y(); action = a1; }
    public C0BPacketEntityAction() { }
    public int entityId() { return entityId; }
    public int action() { return action; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).handleEntityAction(this); }
}
