package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;

import micdoodle8.mods.galacticraft.core.blocks.GCBlocks;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * Neptune has no ground to land on: an icy floor lies at the bottom under the deep atmosphere, and
 * arrivals stand on the landing deck at y 200, a square of DECK_RADIUS around the origin. Every
 * deck column laid is recorded in NeptuneLandingData, which the storm handler reads.
 */
public class ChunkProviderNeptune extends ChunkProviderSolSys {
    public static final int DECK_Y = 200, DECK_RADIUS = 24, FLOOR_TOP = 12;

    public ChunkProviderNeptune(World world, long seed, boolean mapFeatures) { super(world, seed, mapFeatures); }

    @Override protected Block surfaceBlock() { return NeptuneContent.neptuneIce; }
    @Override protected Block strataBlock() { return SolSysGeology.Profile.NEPTUNE.strata; }

    @Override protected void fill(Block[] blocks, int chunkX, int chunkZ) {
        Block deck = GCBlocks.basicBlock != null ? GCBlocks.basicBlock : Blocks.field_150359_w;
        NeptuneLandingData landing = null;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int column = (x * 16 + z) * 256;
            blocks[column] = Blocks.field_150357_h;
            for (int y = 1; y <= FLOOR_TOP; y++) blocks[column + y] = y > FLOOR_TOP - 4 ? surfaceBlock() : strataBlock();
            int bx = (chunkX << 4) + x, bz = (chunkZ << 4) + z;
            if (bx >= -DECK_RADIUS && bx < DECK_RADIUS && bz >= -DECK_RADIUS && bz < DECK_RADIUS) {
                blocks[column + DECK_Y] = deck;
                if (landing == null) landing = NeptuneLandingData.get(world);
                landing.addDeckColumn(bx, bz);
            }
        }
    }
}
