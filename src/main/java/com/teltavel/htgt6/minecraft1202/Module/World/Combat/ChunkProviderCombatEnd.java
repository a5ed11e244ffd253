package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * The 1.9 End: a central island around the origin and, beyond 1024 blocks, scattered outer islands that carry the end
 * cities. Terrain is end stone shaped by an island field: the column top rises with the field and its underside
 * hangs further down the stronger the field is.
 */
public final class ChunkProviderCombatEnd implements IChunkProvider {
    public static final int HEIGHT = 128;
    /** Outer islands sit on a grid of cells of this many blocks; the inner 1024 blocks hold only the main island. */
    private static final int CELL = 48;
    private static final int OUTER_START = 1024;

    /** City plans by packed start chunk (see EndCityGenerator.populateChunk); a null value means no city there. */
    public final Map<Long, EndCityGenerator.City> cityPlans = new LinkedHashMap<Long, EndCityGenerator.City>(64, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, EndCityGenerator.City> eldest) {
            return size() > 256;
        }
    };
    private final World world;
    private final long seed;

    public ChunkProviderCombatEnd(World world, long seed) {
        this.world = world;
        this.seed = seed;
    }

    /** Island strength at a block column: above 0 there is land. The main island fades out at 96 blocks. */
    public float islandField(int x, int z) {
        float field = 96.0F - (float) Math.sqrt((double) x * x + (double) z * z);
        if ((long) x * x + (long) z * z < (long) OUTER_START * OUTER_START) return field;
        int cellX = Math.floorDiv(x, CELL), cellZ = Math.floorDiv(z, CELL);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Random cell = new Random(seed ^ ((cellX + dx) * 341873128712L + (cellZ + dz) * 132897987541L));
                // About two cells in three hold an island, with its centre anywhere in the cell.
                if (cell.nextInt(3) == 0) continue;
                int cx = (cellX + dx) * CELL + cell.nextInt(CELL), cz = (cellZ + dz) * CELL + cell.nextInt(CELL);
                float radius = 10.0F + cell.nextInt(20);
                double ox = x - cx, oz = z - cz;
                field = Math.max(field, 3.0F * (radius - (float) Math.sqrt(ox * ox + oz * oz)));
            }
        }
        return field;
    }

    /** Top row of the land in a column (the first air above it), or 0 when the column is void. */
    public int surfaceY(int x, int z) {
        return surfaceY(islandField(x, z));
    }

    private static int surfaceY(float field) {
        return field <= 0.0F ? 0 : Math.min(HEIGHT - 8, 56 + (int) Math.min(14.0F, field / 6.0F));
    }

    /** Bottom row of the land under a column whose top row is top. */
    private static int bottomY(float field, int top) {
        return Math.max(1, top - 1 - (int) Math.min(40.0F, 2.0F + field / 2.0F));
    }

    /** An outer-island chunk: beyond the main island's 64-chunk radius, with land under its centre. */
    public boolean isIslandChunk(int chunkX, int chunkZ) {
        return (long) chunkX * chunkX + (long) chunkZ * chunkZ > 4096L && islandField(chunkX * 16 + 8, chunkZ * 16 + 8) > 0.0F;
    }

    /**
     * Lowest ground under the 5x5 footprint that a structure rotated by rotation (0..3, quarter turns clockwise)
     * covers from the chunk's corner block (7, 7).
     */
    public int getStructureGroundY(int chunkX, int chunkZ, int rotation) {
        int sx = rotation == 1 || rotation == 2 ? -5 : 5;
        int sz = rotation == 2 || rotation == 3 ? -5 : 5;
        int x = chunkX * 16 + 7, z = chunkZ * 16 + 7;
        return Math.min(Math.min(surfaceY(x, z), surfaceY(x + sx, z)), Math.min(surfaceY(x, z + sz), surfaceY(x + sx, z + sz)));
    }

    @Override
    public Chunk func_73154_d(int cx, int cz) {
        Block[] blocks = new Block[16 * 16 * HEIGHT];
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = cx * 16 + lx, z = cz * 16 + lz;
                float field = islandField(x, z);
                int top = surfaceY(field);
                if (top <= 0) continue;
                for (int y = bottomY(field, top); y < top; y++) blocks[(lx * 16 + lz) * HEIGHT + y] = Blocks.field_150377_bs;
            }
        }
        Chunk chunk = new Chunk(world, blocks, new byte[blocks.length], cx, cz);
        chunk.func_76603_b();
        return chunk;
    }

    @Override
    public Chunk func_73158_c(int cx, int cz) {
        return func_73154_d(cx, cz);
    }

    @Override
    public void func_73153_a(IChunkProvider server, int cx, int cz) {
        EndSpikeGenerator.populate(world, cx, cz);
        EndCityGenerator.populateChunk(world, this, cx, cz);
    }

    @Override
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
        BiomeGenBase biome = world.func_72807_a(x, z);
        return biome == null ? null : biome.func_76747_a(type);
    }

    @Override
    public boolean func_73149_a(int x, int z) { return true; }
    @Override
    public boolean func_73151_a(boolean all, IProgressUpdate progress) { return true; }
    @Override
    public boolean func_73156_b() { return false; }
    @Override
    public boolean func_73157_c() { return true; }
    @Override
    public String func_73148_d() { return "HiTech6 End19"; }
    @Override
    public int func_73152_e() { return 0; }
    @Override
    public ChunkPosition func_147416_a(World w, String name, int x, int y, int z) { return null; }
    @Override
    public void func_82695_e(int x, int z) { }
    @Override
    public void func_104112_b() { }
}
