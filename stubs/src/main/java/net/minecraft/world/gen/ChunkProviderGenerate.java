// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

/** The overworld generator; vanilla terrain is not rebuilt here: each column is bedrock and stone up to sea level under its biome's blocks. */
public class ChunkProviderGenerate implements net.minecraft.world.chunk.IChunkProvider {
    private net.minecraft.world.World field_73230_p;
    private java.util.Random field_73220_k;
    private boolean field_73229_q;
    /**
     * The third argument (whether structures are generated) is stored but never read here, whereas
     * Minecraft uses it to build mineshafts, villages, strongholds and scattered features.
     */
    public ChunkProviderGenerate(net.minecraft.world.World a0, long a1, boolean a2) { field_73230_p = a0; field_73220_k = new java.util.Random(a1); field_73229_q = a2; }
    private net.minecraft.world.biome.BiomeGenBase[] field_73231_z;
    public net.minecraft.world.chunk.Chunk func_73154_d(int a0, int a1) {
        net.minecraft.block.Block[] blocks = new net.minecraft.block.Block[65536];
        byte[] meta = new byte[65536];
        net.minecraft.world.biome.WorldChunkManager m = field_73230_p == null ? null : field_73230_p.func_72959_q();
        field_73231_z = m == null ? new net.minecraft.world.biome.BiomeGenBase[256] : m.func_76933_b(field_73231_z, a0 * 16, a1 * 16, 16, 16);
        for (int col = 0; col < 256; col++) for (int y = 0; y <= 63; y++) blocks[col * 256 + y] = y == 0 ? net.minecraft.init.Blocks.field_150357_h : net.minecraft.init.Blocks.field_150348_b;
        func_147422_a(a0, a1, blocks, meta, field_73231_z);
        return new net.minecraft.world.chunk.Chunk(field_73230_p, blocks, meta, a0, a1);
    }
    /** Per column (biome index x * 16 + z), the topmost block becomes the biome's top block (with its metadata) and the three below it its filler. */
    public void func_147422_a(int a0, int a1, net.minecraft.block.Block[] a2, byte[] a3, net.minecraft.world.biome.BiomeGenBase[] a4) {
        int height = a2.length / 256;
        for (int col = 0; col < 256; col++) {
            net.minecraft.world.biome.BiomeGenBase b = a4 == null || col >= a4.length ? null : a4[col];
            if (b == null) continue;
            int depth = 0;
            for (int y = height - 1; y >= 0 && depth < 4; y--) {
                int i = col * height + y;
                if (a2[i] == null || a2[i] == net.minecraft.init.Blocks.field_150350_a) { if (depth > 0) break; continue; }
                a2[i] = depth++ == 0 ? b.field_76752_A : b.field_76753_B;
                a3[i] = (byte) (depth == 1 ? b.field_150604_aj : 0);
            }
        }
    }
    public boolean func_73149_a(int a0, int a1) { return true; }
    /** The creatures of the kind that the biome at the spot lists. */
    public java.util.List func_73155_a(net.minecraft.entity.EnumCreatureType a0, int a1, int a2, int a3) {
        // Unlike Minecraft, this stub never gives the witch hut monster list for a monster query
        // inside a scattered feature.
        net.minecraft.world.biome.BiomeGenBase biome = field_73230_p.func_72807_a(a1, a3);
        return biome == null ? null : biome.func_76747_a(a0);
    }
    /** Populates the chunk: the Forge populate events around eight dungeon tries and the biome's decoration. */
    public void func_73153_a(net.minecraft.world.chunk.IChunkProvider a0, int a1, int a2) {
        int x = a1 * 16, z = a2 * 16;
        net.minecraft.world.biome.BiomeGenBase biome = field_73230_p.func_72807_a(x + 16, z + 16);
        field_73220_k.setSeed(field_73230_p.func_72905_C());
        long a = field_73220_k.nextLong() / 2L * 2L + 1L, b = field_73220_k.nextLong() / 2L * 2L + 1L;
        field_73220_k.setSeed(a1 * a + a2 * b ^ field_73230_p.func_72905_C());
        // Minecraft also places structures and water and lava lakes, and freezes water and snow,
        // in this pass; this stub does none of that.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.terraingen.PopulateChunkEvent.Pre(a0, field_73230_p, field_73220_k, a1, a2, false));
        if (net.minecraftforge.event.terraingen.TerrainGen.populate(a0, field_73230_p, field_73220_k, a1, a2, false, net.minecraftforge.event.terraingen.PopulateChunkEvent.Populate.EventType.DUNGEON))
            for (int i = 0; i < 8; i++) new net.minecraft.world.gen.feature.WorldGenDungeons().func_76484_a(field_73230_p, field_73220_k, x + field_73220_k.nextInt(16) + 8, field_73220_k.nextInt(256), z + field_73220_k.nextInt(16) + 8);
        if (biome != null) biome.func_76728_a(field_73230_p, field_73220_k, x, z);
        if (net.minecraftforge.event.terraingen.TerrainGen.populate(a0, field_73230_p, field_73220_k, a1, a2, false, net.minecraftforge.event.terraingen.PopulateChunkEvent.Populate.EventType.ANIMALS))
            net.minecraft.world.SpawnerAnimals.func_77191_a(field_73230_p, biome, x + 8, z + 8, 16, 16, field_73220_k);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.terraingen.PopulateChunkEvent.Post(a0, field_73230_p, field_73220_k, a1, a2, false));
    }
}
