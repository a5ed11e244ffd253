/*
 * Builds the rocky ground with ChunkProviderSolSys, then floods each column from its top solid
 * block up to SEA_LEVEL and puts a plant on the floor of some columns.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c;

import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.blocksGliese792C;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** The ocean of Gliese 792 c: a stone sea floor under water up to sea level, with sea plants on every seventh column. */
public class ChunkProviderGliesec extends ChunkProviderSolSys {
    public static final int SEA_LEVEL = 63;

    public ChunkProviderGliesec(World world, long seed, boolean mapFeatures) { super(world, seed, mapFeatures); }
    /**
     * With base 48 and roughness 8 the ground lies between 40 and 56, so every column ends below
     * sea level and floods.
     */
    @Override protected int baseHeight() { return 48; }
    @Override protected int roughness() { return 8; }

    @Override protected void fill(Block[] blocks, int chunkX, int chunkZ) {
        super.fill(blocks, chunkX, chunkZ);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            // column is the start of this x,z column in the (x * 16 + z) * 256 + y layout; the
            // scan finds the top non-null block, stopping at the bedrock at y 0.
            int column = (x * 16 + z) * 256, floor = 255;
            while (floor > 0 && blocks[column + floor] == null) floor--;
            for (int y = floor + 1; y <= SEA_LEVEL; y++) blocks[column + y] = Blocks.field_150355_j;
            // floorMod keeps negative sums in 0..6; for example, world x 1, z 2 gives 1 + 6 = 7,
            // which takes a plant. The floor test keeps at least one water block above the plant,
            // which replaces the water at floor + 1.
            if (floor < SEA_LEVEL - 1 && Math.floorMod((chunkX << 4) + x + 3 * ((chunkZ << 4) + z), 7) == 0)
                blocks[column + floor + 1] = blocksGliese792C.GlieseCPlant;
        }
    }
}
