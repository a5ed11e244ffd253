package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.asm.HTGT6Transformer;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderGenerate;

/**
 * Era-aware overworld chunk generator.
 *
 * <p>A vanilla ChunkProviderGenerate reused with this world's own seed. Generated
 * chunks get their biome ids from the world's biome provider, and population is
 * replaced by the future structures.
 */
public final class FutureChunks extends ChunkProviderGenerate {
    private final World world;
    private final FutureSettlementLayout settlements;

    public FutureChunks(World world) {
        // The false argument turns off the vanilla map structures. Population below is replaced as
        // well.
        super(world, world.func_72905_C(), false);
        this.world = world;
        settlements = new FutureSettlementLayout(world.func_72905_C());
    }

    @Override
    public Chunk func_73154_d(int cx, int cz) {
        Chunk chunk = super.func_73154_d(cx, cz);
        int[] biomes = HTGT6Transformer.getExtendedBiomeArray(chunk);
        // Every one of the 256 column ids is overwritten from the world's biome provider, indexed
        // like the array it fills.
        BiomeGenBase[] future = world.func_72959_q()
            .func_76933_b(null, cx * 16, cz * 16, 16, 16);
        // BiomeGenBase.field_76756_M is the biome id this build stores.
        for (int i = 0; i < 256; i++) biomes[i] = future[i].field_76756_M;
        return chunk;
    }

    @Override
    public void func_73153_a(IChunkProvider provider, int cx, int cz) {
        // Skipped on the client. The per-chunk seed makes a chunk populate the same way for a
        // given world seed.
        if (world.field_72995_K) return;
        FutureStructures.populate(world, cx, cz,
            new Random(FutureClimate.chunkSeed(world.func_72905_C(), cx, cz)),
            settlements);
    }
}
