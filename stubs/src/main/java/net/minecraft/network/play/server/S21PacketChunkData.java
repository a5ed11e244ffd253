// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** One chunk column's sections for the client: the chunk position, whether it is the full column, the section masks and their packed data. */
public class S21PacketChunkData extends net.minecraft.network.Packet {
    private int field_149284_a, field_149282_b, sectionMask, addMask;
    private boolean full;
    private byte[] data = new byte[0];
    public S21PacketChunkData(net.minecraft.world.chunk.Chunk a0, boolean a1, int a2) {
        field_149284_a = a0.field_76635_g; field_149282_b = a0.field_76647_h; full = a1;
        Extracted e = func_149269_a(a0, a1, a2);
        sectionMask = e.sectionMask; addMask = e.addMask; data = e.data;
    }
    public S21PacketChunkData() { }
    /** Packs the sections the mask picks (a full column leaves out empty ones): ids, metadata, block light, then sky light and high ids where the section has them. */
    public static Extracted func_149269_a(net.minecraft.world.chunk.Chunk a0, boolean a1, int a2) {
        Extracted e = new Extracted();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        net.minecraft.world.chunk.storage.ExtendedBlockStorage[] sections = a0.func_76587_i();
        for (int i = 0; i < sections.length && i < 32; i++) {
            net.minecraft.world.chunk.storage.ExtendedBlockStorage s = sections[i];
            if (s == null || (a2 & 1 << i) == 0 || (a1 && s.func_76663_a())) continue;
            e.sectionMask |= 1 << i;
            out.writeBytes(s.func_76658_g());
            out.writeBytes(s.func_76669_j().field_76585_a);
            out.writeBytes(s.func_76661_k().field_76585_a);
            if (s.func_76671_l() != null) out.writeBytes(s.func_76671_l().field_76585_a);
            if (s.func_76660_i() != null) { e.addMask |= 1 << i; out.writeBytes(s.func_76660_i().field_76585_a); }
        }
        e.data = out.toByteArray();
        return e;
    }
    public void func_148837_a(net.minecraft.network.PacketBuffer a0) throws java.io.IOException {
        field_149284_a = a0.readInt(); field_149282_b = a0.readInt(); full = a0.readByte() != 0;
        sectionMask = a0.readInt(); addMask = a0.readInt();
        data = new byte[a0.readInt()];
        a0.readBytes(data);
    }
    public void func_148840_b(net.minecraft.network.PacketBuffer a0) throws java.io.IOException {
        a0.writeInt(field_149284_a); a0.writeInt(field_149282_b); a0.writeByte(full ? 1 : 0);
        a0.writeInt(sectionMask); a0.writeInt(addMask);
        a0.writeInt(data.length);
        a0.writeBytes(data);
    }
    public static class Extracted {
        public byte[] data;
        public int sectionMask, addMask;
    }
}
