// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** One changed block for the client: its position (y in one byte), block id and metadata. */
public class S23PacketBlockChange extends net.minecraft.network.Packet {
    private int field_148887_a, field_148885_b, field_148886_c;
    public net.minecraft.block.Block field_148883_d;
    public int field_148884_e;
    public S23PacketBlockChange() { }
    public S23PacketBlockChange(int a0, int a1, int a2, net.minecraft.world.World a3) {
        field_148887_a = a0; field_148885_b = a1; field_148886_c = a2;
        field_148883_d = a3.func_147439_a(a0, a1, a2); field_148884_e = a3.func_72805_g(a0, a1, a2);
    }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) {
        field_148887_a = a0.readInt(); field_148885_b = a0.readUnsignedByte(); field_148886_c = a0.readInt();
        field_148883_d = net.minecraft.block.Block.func_149729_e(a0.func_150792_a()); field_148884_e = a0.readUnsignedByte();
    }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) {
        a0.writeInt(field_148887_a); a0.writeByte(field_148885_b); a0.writeInt(field_148886_c);
        a0.func_150787_b(net.minecraft.block.Block.func_149682_b(field_148883_d)); a0.writeByte(field_148884_e);
    }
    public int func_148879_d() { return field_148887_a; }
    public int func_148878_e() { return field_148885_b; }
    public int func_148877_f() { return field_148886_c; }
    public net.minecraft.block.Block func_148880_c() { return field_148883_d; }
    public int func_148881_g() { return field_148884_e; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147234_a(this); }
}
