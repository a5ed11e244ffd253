// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Tells a client that an entity lost a potion effect: entity id and effect id (one byte). */
public class S1EPacketRemoveEntityEffect extends net.minecraft.network.Packet {
    private int field_149079_a;
    private int field_149078_b;
    public S1EPacketRemoveEntityEffect() { }
    public S1EPacketRemoveEntityEffect(int a0, net.minecraft.potion.PotionEffect a1) { field_149079_a = a0; field_149078_b = a1.func_76456_a(); }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) { field_149079_a = a0.readInt(); field_149078_b = a0.readUnsignedByte(); }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) { a0.writeInt(field_149079_a); a0.writeByte(field_149078_b); }
    public int func_149076_c() { return field_149079_a; }
    public int func_149075_d() { return field_149078_b; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147262_a(this); }
}
