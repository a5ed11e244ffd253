// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Several changed blocks of one chunk for the client: each a position word (x, z, y in 8 bits) and the block id and metadata. */
public class S22PacketMultiBlockChange extends net.minecraft.network.Packet {
    private net.minecraft.world.ChunkCoordIntPair field_148925_b;
    private byte[] field_148926_c = new byte[0];
    private int field_148924_d;
    public S22PacketMultiBlockChange() { }
    public S22PacketMultiBlockChange(int a0, short[] a1, net.minecraft.world.chunk.Chunk a2) {
        field_148925_b = new net.minecraft.world.ChunkCoordIntPair(a2.field_76635_g, a2.field_76647_h);
        field_148924_d = a0;
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(a0 * 4);
        for (int i = 0; i < a0; i++) {
            int x = a1[i] >> 12 & 15, z = a1[i] >> 8 & 15, y = a1[i] & 255;
            out.putShort(a1[i]);
            out.putShort((short) (net.minecraft.block.Block.func_149682_b(a2.func_150810_a(x, y, z)) << 4 | a2.func_76628_c(x, y, z) & 15));
        }
        field_148926_c = out.array();
    }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) {
        field_148925_b = new net.minecraft.world.ChunkCoordIntPair(a0.readInt(), a0.readInt());
        field_148924_d = a0.readShort() & 65535;
        field_148926_c = new byte[a0.readInt()];
        a0.readBytes(field_148926_c);
    }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) {
        a0.writeInt(field_148925_b.field_77276_a); a0.writeInt(field_148925_b.field_77275_b);
        a0.writeShort(field_148924_d); a0.writeInt(field_148926_c.length); a0.writeBytes(field_148926_c);
    }
    public net.minecraft.world.ChunkCoordIntPair func_148920_c() { return field_148925_b; }
    /** Each change as four bytes: the position word, then the block id shifted left by four with the metadata. */
    public byte[] func_148921_d() { return field_148926_c; }
    public int func_148922_e() { return field_148924_d; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147287_a(this); }
}
