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
    /**
     * Packs the sections the mask picks (a full column leaves out empty ones), one kind after another: block ids,
     * metadata, block light, sky light where the world has sky, then the high ids of the sections that have them.
     */
    public static Extracted func_149269_a(net.minecraft.world.chunk.Chunk a0, boolean a1, int a2) {
        Extracted e = new Extracted();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        net.minecraft.world.chunk.storage.ExtendedBlockStorage[] sections = a0.func_76587_i();
        int n = Math.min(sections.length, 32);
        for (int i = 0; i < n; i++) {
            net.minecraft.world.chunk.storage.ExtendedBlockStorage s = sections[i];
            if (s == null || (a2 & 1 << i) == 0 || (a1 && s.func_76663_a())) continue;
            e.sectionMask |= 1 << i;
            if (s.func_76660_i() != null) e.addMask |= 1 << i;
        }
        boolean sky = a0.field_76637_e == null || a0.field_76637_e.field_73011_w == null || !a0.field_76637_e.field_73011_w.field_76576_e;
        for (int i = 0; i < n; i++) if ((e.sectionMask & 1 << i) != 0) out.writeBytes(sections[i].func_76658_g());
        for (int i = 0; i < n; i++) if ((e.sectionMask & 1 << i) != 0) out.writeBytes(sections[i].func_76669_j().field_76585_a);
        for (int i = 0; i < n; i++) if ((e.sectionMask & 1 << i) != 0) out.writeBytes(sections[i].func_76661_k().field_76585_a);
        if (sky) for (int i = 0; i < n; i++) if ((e.sectionMask & 1 << i) != 0) out.writeBytes(sections[i].func_76671_l() != null ? sections[i].func_76671_l().field_76585_a : new byte[2048]);
        for (int i = 0; i < n; i++) if ((e.addMask & 1 << i) != 0) out.writeBytes(sections[i].func_76660_i().field_76585_a);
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
    public int func_149273_e() { return field_149284_a; }
    public int func_149271_f() { return field_149282_b; }
    public boolean func_149274_i() { return full; }
    public int func_149276_g() { return sectionMask; }
    public int func_149270_h() { return addMask; }
    public byte[] func_149272_d() { return data; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147263_a(this); }
    public static class Extracted {
        public byte[] data;
        public int sectionMask, addMask;
    }
}
