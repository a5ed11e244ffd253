// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Tells a client that an entity gained a potion effect: entity id, effect id, amplifier and duration. */
public class S1DPacketEntityEffect extends net.minecraft.network.Packet {
    private int entityId;
    private byte effectId;
    private byte amplifier;
    private short duration;
    public S1DPacketEntityEffect() { }
    public S1DPacketEntityEffect(int entityId, net.minecraft.potion.PotionEffect effect) {
        this.entityId = entityId;
        effectId = (byte) effect.func_76456_a();
        amplifier = (byte) effect.func_76458_c();
        duration = (short) Math.min(effect.func_76459_b(), Short.MAX_VALUE);
    }
    public void func_148837_a(net.minecraft.network.PacketBuffer buf) { entityId = buf.readInt(); effectId = buf.readByte(); amplifier = buf.readByte(); duration = buf.readShort(); }
    public void func_148840_b(net.minecraft.network.PacketBuffer buf) { buf.writeInt(entityId); buf.writeByte(effectId); buf.writeByte(amplifier); buf.writeShort(duration); }
    public int entityId() { return entityId; }
    public byte effectId() { return effectId; }
    public byte amplifier() { return amplifier; }
    public short duration() { return duration; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleEntityEffect(this); }
}
