// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Several whole chunk columns for the client: their positions and each one's packed sections. */
public class S26PacketMapChunkBulk extends net.minecraft.network.Packet {
    private int[] field_149266_a, field_149264_b, masks, addMasks;
    private byte[][] data;
    public S26PacketMapChunkBulk() { }
    public S26PacketMapChunkBulk(java.util.List a0) {
        int n = a0.size();
        field_149266_a = new int[n]; field_149264_b = new int[n]; masks = new int[n]; addMasks = new int[n]; data = new byte[n][];
        for (int i = 0; i < n; i++) {
            net.minecraft.world.chunk.Chunk c = (net.minecraft.world.chunk.Chunk) a0.get(i);
            S21PacketChunkData.Extracted e = S21PacketChunkData.func_149269_a(c, true, 65535);
            field_149266_a[i] = c.field_76635_g; field_149264_b[i] = c.field_76647_h; masks[i] = e.sectionMask; addMasks[i] = e.addMask; data[i] = e.data;
        }
    }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) {
        int n = a0.readShort() & 65535;
        field_149266_a = new int[n]; field_149264_b = new int[n]; masks = new int[n]; addMasks = new int[n]; data = new byte[n][];
        for (int i = 0; i < n; i++) {
            field_149266_a[i] = a0.readInt(); field_149264_b[i] = a0.readInt(); masks[i] = a0.readInt(); addMasks[i] = a0.readInt();
            data[i] = new byte[a0.readInt()]; a0.readBytes(data[i]);
        }
    }
    /**
     * Each column's data is written uncompressed after its masks, and the masks are written as
     * ints. The game deflates all columns into one block, sends a sky-light flag, and writes the
     * masks as shorts.
     */
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) {
        a0.writeShort(data.length);
        for (int i = 0; i < data.length; i++) {
            a0.writeInt(field_149266_a[i]); a0.writeInt(field_149264_b[i]); a0.writeInt(masks[i]); a0.writeInt(addMasks[i]);
            a0.writeInt(data[i].length); a0.writeBytes(data[i]);
        }
    }
    public int columns() { return data.length; }
    public int x(int i) { return field_149266_a[i]; }
    public int z(int i) { return field_149264_b[i]; }
    public int mask(int i) { return masks[i]; }
    public int addMask(int i) { return addMasks[i]; }
    public byte[] data(int i) { return data[i]; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleMapChunkBulk(this); }
}
