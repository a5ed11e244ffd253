// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.world.chunk.NibbleArray;

/** One 16-block-high section: block id bytes, the optional high id nibbles, metadata and light. */
public class ExtendedBlockStorage {
    private final int yBase;
    private int blockRefCount;
    private int tickRefCount;
    private byte[] blockLSBArray = new byte[4096];
    private NibbleArray blockMSBArray;
    private NibbleArray blockMetadataArray = new NibbleArray(4096, 4);
    private NibbleArray blocklightArray = new NibbleArray(4096, 4);
    private NibbleArray skylightArray;
    public ExtendedBlockStorage(int yBase, boolean skylight) {
        this.yBase = yBase;
        if (skylight) skylightArray = new NibbleArray(4096, 4);
    }
    public boolean func_76663_a() { return blockRefCount == 0; }
    /** Whether some block here ticks randomly. */
    public boolean func_76667_b() { return tickRefCount > 0; }
    public int func_76662_d() { return yBase; }
    public NibbleArray func_76660_i() { return blockMSBArray; }
    public NibbleArray func_76669_j() { return blockMetadataArray; }
    public NibbleArray func_76661_k() { return blocklightArray; }
    public NibbleArray func_76671_l() { return skylightArray; }
    public void func_76664_a(byte[] a0) { blockLSBArray = a0; }
    public void func_76673_a(NibbleArray a0) { blockMSBArray = a0; }
    public void func_76668_b(NibbleArray a0) { blockMetadataArray = a0; }
    public void func_76659_c(NibbleArray a0) { blocklightArray = a0; }
    public void func_76666_d(NibbleArray a0) { skylightArray = a0; }
    /** Drops the high id nibbles. */
    public void func_76676_h() { blockMSBArray = null; }
    /** Recounts the non-air (non-zero id) entries and those that tick randomly. */
    public void func_76672_e() {
        int count = 0, ticking = 0;
        for (int i = 0; i < 4096; i++) {
            int high = blockMSBArray == null ? 0 : blockMSBArray.field_76585_a[i >> 1] >> ((i & 1) << 2) & 15;
            int id = blockLSBArray[i] & 255 | high << 8;
            if (id == 0) continue;
            count++;
            net.minecraft.block.Block b = net.minecraft.block.Block.func_149729_e(id);
            if (b != null && b.func_149653_t()) ticking++;
        }
        blockRefCount = count;
        tickRefCount = ticking;
    }
    public net.minecraft.block.Block func_150819_a(int a0, int a1, int a2) {
        int id = blockLSBArray[a1 << 8 | a2 << 4 | a0] & 255;
        if (blockMSBArray != null) id |= blockMSBArray.func_76582_a(a0, a1, a2) << 8;
        return net.minecraft.block.Block.func_149729_e(id);
    }
    public int func_76665_b(int a0, int a1, int a2) { return blockMetadataArray.func_76582_a(a0, a1, a2); }
    public void func_150818_a(int a0, int a1, int a2, net.minecraft.block.Block a3) {
        int i = a1 << 8 | a2 << 4 | a0;
        int oldId = blockLSBArray[i] & 255 | (blockMSBArray == null ? 0 : blockMSBArray.func_76582_a(a0, a1, a2) << 8);
        int id = net.minecraft.block.Block.func_149682_b(a3);
        if (oldId != 0) { blockRefCount--; if (net.minecraft.block.Block.func_149729_e(oldId).func_149653_t()) tickRefCount--; }
        if (id != 0) { blockRefCount++; if (a3.func_149653_t()) tickRefCount++; }
        blockLSBArray[i] = (byte) (id & 255);
        if (id > 255 && blockMSBArray == null) blockMSBArray = new NibbleArray(4096, 4);
        if (blockMSBArray != null) blockMSBArray.func_76581_a(a0, a1, a2, id >> 8 & 15);
    }
    public void func_76654_b(int a0, int a1, int a2, int a3) { blockMetadataArray.func_76581_a(a0, a1, a2, a3); }
    public byte[] func_76658_g() { return blockLSBArray; }
}
