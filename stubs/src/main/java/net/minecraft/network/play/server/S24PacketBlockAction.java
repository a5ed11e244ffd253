// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A block event for the client: its position, the block, and the event's id and value (a byte each). */
public class S24PacketBlockAction extends net.minecraft.network.Packet {
    private int x, y, z, id, value;
    private net.minecraft.block.Block block;
    public S24PacketBlockAction() { }
    public S24PacketBlockAction(int a0, int a1, int a2, net.minecraft.block.Block a3, int a4, int a5) { x = a0; y = a1; z = a2; block = a3; id = a4; value = a5; }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) {
        x = a0.readInt(); y = a0.readInt(); z = a0.readInt(); id = a0.readUnsignedByte(); value = a0.readUnsignedByte();
        block = net.minecraft.block.Block.func_149729_e(a0.func_150792_a());
    }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) {
        a0.writeInt(x); a0.writeInt(y); a0.writeInt(z); a0.writeByte(id); a0.writeByte(value);
        a0.func_150787_b(net.minecraft.block.Block.func_149682_b(block));
    }
    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }
    public net.minecraft.block.Block block() { return block; }
    public int id() { return id; }
    public int value() { return value; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleBlockAction(this); }
}
