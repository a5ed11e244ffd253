/*
 * Generates chunks column by column. heightAt blends four seeded corner values of a 32-block cell
 * into a smooth height, and fill lays bedrock, strata and surface up to that height. Surface and
 * strata are read from the world's provider, which must implement SolSysSurface. Subclasses change
 * baseHeight, roughness or fill. Populating only adds GT6 ores, no creatures are listed to spawn,
 * and no structure is ever found.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import com.teltavel.htgt6.sulimited.world.GT6PlanetOreGeneration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Airless rocky ground: bedrock at y 0, the body group's strata, then a few blocks of the body's
 * surface rock up to a height that rolls smoothly around baseHeight(), fixed by the world seed.
 */
public class ChunkProviderSolSys implements IChunkProvider {
    /**
     * SURFACE_DEPTH is how many top blocks use the surface rock; CELL is the grid spacing used by
     * heightAt.
     */
    private static final int SURFACE_DEPTH = 4, CELL = 32;
    protected final World world;
    protected final long seed;

    public ChunkProviderSolSys(World world, long seed, boolean mapFeatures) {
        this.world = world;
        this.seed = seed;
    }

    /** The surface and strata come from the provider when it names them. */
    protected Block surfaceBlock() { return ((SolSysSurface) world.field_73011_w).surfaceBlock(); }
    protected Block strataBlock() { return ((SolSysSurface) world.field_73011_w).geology().strata; }
    protected int baseHeight() { return 64; }
    protected int roughness() { return 12; }

    /** Ground height of a column: bilinear blend of seeded heights on a 32-block grid. */
    public int heightAt(int x, int z) {
        // floorDiv keeps negative coordinates in the right cell: x -1 gives cell -1 and fraction
        // 31/32, not cell 0.
        int cx = Math.floorDiv(x, CELL), cz = Math.floorDiv(z, CELL);
        double fx = (x - cx * CELL) / (double) CELL, fz = (z - cz * CELL) / (double) CELL;
        // Smoothstep t*t*(3 - 2t) flattens the blend at cell edges so slopes meet without creases;
        // for example, t 0.25 becomes 0.15625.
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double top = lerp(corner(cx, cz), corner(cx + 1, cz), fx), bottom = lerp(corner(cx, cz + 1), corner(cx + 1, cz + 1), fx);
        // The blend lies in -1..1, so with the defaults heights span 52..76; a blend of 0.5 gives
        // 64 + 6 = 70.
        return baseHeight() + (int) Math.round(lerp(top, bottom, fz) * roughness());
    }

    /**
     * A fresh Random seeded from the world seed and the cell gives each corner the same value
     * every time, so neighbouring chunks agree at shared edges.
     */
    private double corner(int cx, int cz) { return new Random(seed ^ (cx * 341873128712L + cz * 132897987541L)).nextDouble() * 2.0D - 1.0D; }
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }

    @Override public boolean func_73149_a(int x, int z) { return true; }

    /** A populated chunk gets GT6's planet ores in its stone. */
    @Override public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) { GT6PlanetOreGeneration.generate(world, chunkX, chunkZ); }

    @Override public Chunk func_73158_c(int chunkX, int chunkZ) { return func_73154_d(chunkX, chunkZ); }
    @Override public boolean func_73151_a(boolean all, IProgressUpdate progress) { return true; }
    @Override public boolean func_73156_b() { return false; }
    @Override public boolean func_73157_c() { return true; }
    @Override public String func_73148_d() { return "SolSysLevelSource"; }
    @Override public List func_73155_a(EnumCreatureType type, int x, int y, int z) { return new ArrayList(); }
    @Override public ChunkPosition func_147416_a(World world, String name, int x, int y, int z) { return null; }
    @Override public int func_73152_e() { return 0; }
    @Override public void func_82695_e(int chunkX, int chunkZ) {}
    @Override public void func_104112_b() {}

    @Override public Chunk func_73154_d(int chunkX, int chunkZ) {
        // Unset entries stay null; ChunkProviderGliesec's floor scan treats null as empty.
        Block[] blocks = new Block[16 * 16 * 256];
        byte[] meta = new byte[blocks.length];
        fill(blocks, chunkX, chunkZ);
        Chunk chunk = new Chunk(world, blocks, meta, chunkX, chunkZ);
        chunk.func_76603_b();
        return chunk;
    }

    protected void fill(Block[] blocks, int chunkX, int chunkZ) {
        Block surface = surfaceBlock(), strata = strataBlock();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            // The height is clamped to 2..250, keeping the column inside the 256-block array.
            int height = Math.max(2, Math.min(250, heightAt((chunkX << 4) + x, (chunkZ << 4) + z)));
            int column = (x * 16 + z) * 256;
            blocks[column] = Blocks.field_150357_h;
            // y above height - 4 is surface: for height 70, y 67..70 are surface and 1..66 are
            // strata; at height 2 both blocks are surface.
            for (int y = 1; y <= height; y++) blocks[column + y] = y > height - SURFACE_DEPTH ? surface : strata;
        }
    }
}
