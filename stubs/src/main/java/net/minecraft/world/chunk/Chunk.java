// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/** A 16x256x16 column: sixteen block sections and the tile entities in it. */
public class Chunk {
    public final int field_76635_g;
    public final int field_76647_h;
    public net.minecraft.world.World field_76637_e;
    public java.util.Map<ChunkPosition, TileEntity> field_150816_i = new java.util.HashMap<>();
    public boolean field_76646_k;
    public boolean field_76636_d;
    private ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
    private boolean modified;

    /** The entities in the column, one list per section. */
    public java.util.List[] field_76645_j = new java.util.List[16];

    public Chunk(net.minecraft.world.World a0, int a1, int a2) { field_76637_e = a0; field_76635_g = a1; field_76647_h = a2; for (int i = 0; i < field_76645_j.length; i++) field_76645_j[i] = new java.util.ArrayList<net.minecraft.entity.Entity>(); }
    /** Fills the column from generator arrays indexed (x * 16 + z) * height + y. */
    public Chunk(net.minecraft.world.World a0, Block[] a1, byte[] a2, int a3, int a4) {
        this(a0, a3, a4);
        int height = a1.length / 256;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < height; y++) {
            int i = x * height * 16 | z * height | y;
            Block b = a1[i];
            if (b == null || b == net.minecraft.init.Blocks.field_150350_a) continue;
            ExtendedBlockStorage s = section(y, true);
            s.func_150818_a(x, y & 15, z, b);
            s.func_76654_b(x, y & 15, z, a2[i]);
        }
        rebuildHeightMap();
    }

    private ExtendedBlockStorage section(int y, boolean create) {
        if (y < 0 || y >> 4 >= field_76652_q.length) return null;
        ExtendedBlockStorage s = field_76652_q[y >> 4];
        if (s == null && create) s = field_76652_q[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4, true);
        return s;
    }
    public ExtendedBlockStorage[] func_76587_i() { return field_76652_q; }
    /**
     * Fills the column from a chunk data message: the sections of mask a1 take, kind after kind, their block ids,
     * metadata, block light, sky light (where the world has sky) and the high ids of mask a2; a full column (a3)
     * drops the sections the message leaves out. Each filled section then recounts its blocks.
     */
    public void func_76607_a(byte[] a0, int a1, int a2, boolean a3) {
        for (TileEntity t : field_150816_i.values()) t.func_145838_q(); // each tile learns its block before the fill
        boolean sky = field_76637_e.field_73011_w == null || !field_76637_e.field_73011_w.field_76576_e;
        int at = 0;
        for (int i = 0; i < field_76652_q.length; i++) {
            if ((a1 & 1 << i) == 0) { if (a3) field_76652_q[i] = null; continue; }
            if (field_76652_q[i] == null) field_76652_q[i] = new ExtendedBlockStorage(i << 4, sky);
            System.arraycopy(a0, at, field_76652_q[i].func_76658_g(), 0, 4096);
            at += 4096;
        }
        for (int i = 0; i < field_76652_q.length; i++) if ((a1 & 1 << i) != 0) { System.arraycopy(a0, at, field_76652_q[i].func_76669_j().field_76585_a, 0, 2048); at += 2048; }
        for (int i = 0; i < field_76652_q.length; i++) if ((a1 & 1 << i) != 0) { System.arraycopy(a0, at, field_76652_q[i].func_76661_k().field_76585_a, 0, 2048); at += 2048; }
        if (sky) for (int i = 0; i < field_76652_q.length; i++) if ((a1 & 1 << i) != 0) {
            if (field_76652_q[i].func_76671_l() == null) field_76652_q[i].func_76666_d(new net.minecraft.world.chunk.NibbleArray(4096, 4));
            System.arraycopy(a0, at, field_76652_q[i].func_76671_l().field_76585_a, 0, 2048);
            at += 2048;
        }
        for (int i = 0; i < field_76652_q.length; i++) {
            if ((a2 & 1 << i) != 0 && field_76652_q[i] != null) {
                if (field_76652_q[i].func_76660_i() == null) field_76652_q[i].func_76673_a(new net.minecraft.world.chunk.NibbleArray(4096, 4));
                System.arraycopy(a0, at, field_76652_q[i].func_76660_i().field_76585_a, 0, 2048);
                at += 2048;
            } else if ((a1 & 1 << i) != 0 && field_76652_q[i] != null) field_76652_q[i].func_76676_h();
        }
        for (int i = 0; i < field_76652_q.length; i++) if ((a1 & 1 << i) != 0 && field_76652_q[i] != null) field_76652_q[i].func_76672_e();
        // A tile in a filled section stays only where its own block stayed, with a tile entity for the metadata now there.
        for (TileEntity t : new java.util.ArrayList<>(field_150816_i.values())) {
            int x = t.field_145851_c & 15, y = t.field_145848_d, z = t.field_145849_e & 15;
            if (!a3 && (a1 & 1 << (y >> 4)) == 0) continue;
            if (t.func_145838_q() == func_150810_a(x, y, z) && func_150810_a(x, y, z).hasTileEntity(func_76628_c(x, y, z))) t.func_145836_u();
            else func_150805_f(x, y, z);
        }
        rebuildHeightMap();
    }
    /** Takes the sections (a column loaded from disk) and rebuilds the height map from them. */
    public void func_76602_a(ExtendedBlockStorage[] a0) { field_76652_q = a0; rebuildHeightMap(); }
    public Block func_150810_a(int a0, int a1, int a2) { ExtendedBlockStorage s = section(a1, false); return s == null ? net.minecraft.init.Blocks.field_150350_a : s.func_150819_a(a0, a1 & 15, a2); }
    public int func_76628_c(int a0, int a1, int a2) { ExtendedBlockStorage s = section(a1, false); return s == null ? 0 : s.func_76665_b(a0, a1 & 15, a2); }
    /** Sets block and metadata; false when nothing changed. */
    public boolean func_150807_a(int a0, int a1, int a2, Block a3, int a4) {
        if (func_150810_a(a0, a1, a2) == a3 && func_76628_c(a0, a1, a2) == a4) return false;
        ExtendedBlockStorage s = section(a1, a3 != net.minecraft.init.Blocks.field_150350_a);
        if (s == null) return false;
        s.func_150818_a(a0, a1 & 15, a2, a3);
        s.func_76654_b(a0, a1 & 15, a2, a4);
        if (a1 + 1 >= field_76634_f[a2 << 4 | a0]) func_76615_h(a0, a1 + 1, a2);
        modified = true;
        return true;
    }
    public boolean func_76589_b(int a0, int a1, int a2, int a3) {
        ExtendedBlockStorage s = section(a1, false);
        if (s == null || s.func_76665_b(a0, a1 & 15, a2) == a3) return false;
        s.func_76654_b(a0, a1 & 15, a2, a3);
        modified = true;
        return true;
    }
    /** The y just above the highest non-air block of the column, 0 when it is empty. */
    public int func_76611_b(int a0, int a1) {
        for (int y = field_76652_q.length * 16 - 1; y >= 0; y--) if (func_150810_a(a0, y, a1) != net.minecraft.init.Blocks.field_150350_a) return y + 1;
        return 0;
    }
    /**
     * Sky light: 15 at and above the column's top light-stopping block, below it 15 less the opacity of each block passed
     * on the way down (never below 0); a world without sky has none.
     */
    public int func_76614_a(net.minecraft.world.EnumSkyBlock a0, int a1, int a2, int a3) {
        if (a0 == net.minecraft.world.EnumSkyBlock.Sky) {
            if (field_76637_e.field_73011_w != null && field_76637_e.field_73011_w.field_76576_e) return 0;
            int light = 15;
            for (int y = field_76634_f[a3 << 4 | a1] - 1; y > a2 && light > 0; y--) light -= func_150810_a(a1, y, a3).func_149717_k();
            return Math.max(light, 0);
        }
        // Block light: what the world's relighting keeps in the section, and at least the block's own light (a light-giving block the generator put in its arrays lights its own spot only).
        ExtendedBlockStorage s = section(a2, false);
        return Math.max(s == null ? 0 : s.func_76661_k().func_76582_a(a1, a2 & 15, a3), func_150810_a(a1, a2, a3).getLightValue(field_76637_e, (field_76635_g << 4) + a1, a2, (field_76647_h << 4) + a3));
    }
    public TileEntity func_150806_e(int a0, int a1, int a2) { return field_150816_i.get(new ChunkPosition(a0, a1, a2)); }
    public void func_150812_a(int a0, int a1, int a2, TileEntity a3) {
        a3.func_145834_a(field_76637_e);
        a3.field_145851_c = (field_76635_g << 4) + a0; a3.field_145848_d = a1; a3.field_145849_e = (field_76647_h << 4) + a2;
        TileEntity old = field_150816_i.put(new ChunkPosition(a0, a1, a2), a3);
        if (old != null && old != a3) old.func_145843_s();
        a3.func_145829_t();
    }
    public void func_150813_a(TileEntity a0) { func_150812_a(a0.field_145851_c - (field_76635_g << 4), a0.field_145848_d, a0.field_145849_e - (field_76647_h << 4), a0); }
    public void func_150805_f(int a0, int a1, int a2) { TileEntity t = field_150816_i.remove(new ChunkPosition(a0, a1, a2)); if (t != null) t.func_145843_s(); }
    public void func_76630_e() { modified = true; }
    /** Whether every section between the two heights is missing or empty. */
    public boolean func_76606_c(int a0, int a1) {
        if (a0 < 0) a0 = 0;
        if (a1 >= 256) a1 = 255;
        for (int y = a0; y <= a1; y += 16) { ExtendedBlockStorage s = section(y, false); if (s != null && !s.func_76663_a()) return false; }
        return true;
    }
    /** Per column, one above the topmost block that stops light: rebuilt when the column is generated, loaded or filled from a message, kept by func_76615_h as blocks are set. */
    public int[] field_76634_f = new int[256];
    private int field_76649_t;
    /** Moves a column's height-map entry to just above the topmost light-stopping block, looking from a1 down. */
    protected void func_76615_h(int a0, int a1, int a2) {
        int old = field_76634_f[a2 << 4 | a0] & 255;
        int top = Math.max(old, a1);
        while (top > 0 && func_150810_a(a0, top - 1, a2).func_149717_k() == 0) top--;
        if (top != old) { field_76634_f[a2 << 4 | a0] = top; modified = true; }
    }
    /** Sets each column's height-map entry afresh, looking down from the top of the highest section that holds blocks. */
    private void rebuildHeightMap() {
        int top = 0;
        for (int i = field_76652_q.length - 1; i >= 0 && top == 0; i--) if (field_76652_q[i] != null && !field_76652_q[i].func_76663_a()) top = i + 1 << 4;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) { field_76634_f[z << 4 | x] = 0; func_76615_h(x, top, z); }
    }
    /** Asks the world to recheck the light of the next eight section columns, resuming where the last call stopped. */
    public void func_76594_o() {
        for (int i = 0; i < 8; i++) {
            if (field_76649_t >= 4096) return;
            int section = field_76649_t % 16;
            int x = field_76649_t / 16 % 16;
            int z = field_76649_t / 256;
            field_76649_t++;
            for (int y = 0; y < 16; y++) field_76637_e.func_147451_t((field_76635_g << 4) + x, (section << 4) + y, (field_76647_h << 4) + z);
        }
    }
    public void func_76603_b() { }
    public long field_111204_q;
}
