/*
 * Gives feature code a world view limited to a 5×5 block of chunks around one centre chunk, backed
 * by a live source world. The constructor copies shared state from the source and caches all 25
 * chunks up front, and fails if any of them is not loaded. Block reads go through func_72964_e,
 * which throws for any chunk outside the cache. Block writes reach the source only inside the
 * central 3×3 chunks, and anything outside is dropped quietly. Height queries scan the cached
 * chunks. Sounds, particles, entities, seed and biomes come from the source.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.WorldSafety;

import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.profiler.Profiler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.storage.ISaveHandler;

public final class FuturaGenerationRegion120 extends World {
    /**
     * The two radii give a 5×5 read area and a 3×3 write area. Write must stay no larger than read
     * so that every writable column can also be read.
     */
    public static final int READ_RADIUS = 2;
    public static final int WRITE_RADIUS = 1;
    private final World source;
    private final int centerX;
    private final int centerZ;
    private final int height;
    /**
     * Indexed as [dx + READ_RADIUS][dz + READ_RADIUS], so the centre chunk sits at [2][2] and
     * offset (-2, 1) sits at [0][3].
     */
    private final Chunk[][] chunks = new Chunk[READ_RADIUS * 2 + 1][READ_RADIUS * 2 + 1];

    public FuturaGenerationRegion120(World source, int chunkX, int chunkZ) {
        // RegionProvider takes source as an argument because this.source is not assigned until
        // after super returns. The source == null branches in func_72860_G and func_72905_C cover
        // any call made before that assignment.
        super(null, "Futura feature region", new RegionProvider(source),
                new WorldSettings(source.func_72912_H()), new Profiler());
        this.source = source;
        this.centerX = chunkX;
        this.centerZ = chunkZ;
        this.height = source.func_72940_L();
        field_72986_A = source.func_72912_H();
        field_72995_K = source.field_72995_K;
        // The random generator is checked before it is shared, so the region never keeps a null
        // generator.
        if (source.field_73012_v == null)
            throw new IllegalStateException("Futura source world has no random generator");
        field_73012_v = source.field_73012_v;
        field_72988_C = source.field_72988_C;
        field_73011_w.func_76558_a(this);
        field_73013_u = source.field_73013_u;
        // Each of the 25 chunks must already be loaded. One missing chunk aborts construction, so
        // later reads inside the read area never see null.
        for (int dx = -READ_RADIUS; dx <= READ_RADIUS; dx++) {
            for (int dz = -READ_RADIUS; dz <= READ_RADIUS; dz++) {
                Chunk chunk = WorldSafety.getLoadedChunk(source, chunkX + dx, chunkZ + dz);
                if (chunk == null)
                    throw new IllegalStateException("Unprepared Futura region at " + (chunkX + dx) + "," + (chunkZ + dz));
                chunks[dx + READ_RADIUS][dz + READ_RADIUS] = chunk;
            }
        }
        // Set last because RegionChunks serves its chunks from the cache filled above.
        field_73020_y = new RegionChunks();
    }

    public static World unwrap(World world) {
        return world instanceof FuturaGenerationRegion120 ? ((FuturaGenerationRegion120) world).source : world;
    }

    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
        source.func_72908_a(x, y, z, sound, volume, pitch);
    }

    public void func_72869_a(String particle, double x, double y, double z,
            double vx, double vy, double vz) {
        source.func_72869_a(particle, x, y, z, vx, vy, vz);
    }

    public ISaveHandler func_72860_G() {
        return source == null ? super.func_72860_G() : source.func_72860_G();
    }

    /**
     * Takes block coordinates and converts them to chunks with >> 4, which rounds negatives down
     * (x = -1 gives chunk -1). With centre 10, x = 191 gives chunk 11 and is writable, but x = 192
     * gives chunk 12 and is not.
     */
    public boolean writable(int x, int z) {
        return Math.abs((x >> 4) - centerX) <= WRITE_RADIUS
                && Math.abs((z >> 4) - centerZ) <= WRITE_RADIUS;
    }

    /**
     * Unlike writable, this takes chunk coordinates.
     */
    private boolean readable(int cx, int cz) {
        return Math.abs(cx - centerX) <= READ_RADIUS && Math.abs(cz - centerZ) <= READ_RADIUS;
    }

    /**
     * Returns null outside the read area instead of throwing, so the light lookup below can fall
     * back to a default.
     */
    public Chunk getChunkIfLoaded(int cx, int cz) {
        return readable(cx, cz) ? chunks[cx - centerX + READ_RADIUS][cz - centerZ + READ_RADIUS] : null;
    }

    /**
     * Coordinates beyond ±30,000,000 or outside the cache return the type's field_77198_c default.
     * y is clamped into 0..height-1 rather than rejected.
     */
    public int func_72972_b(EnumSkyBlock type, int x, int y, int z) {
        if (x < -30000000 || x >= 30000000 || z < -30000000 || z >= 30000000)
            return type.field_77198_c;
        Chunk chunk = getChunkIfLoaded(x >> 4, z >> 4);
        return chunk == null ? type.field_77198_c
                : chunk.func_76614_a(type, x & 15, Math.max(0, Math.min(height - 1, y)), z & 15);
    }

    /**
     * Throws instead of loading from the source, so feature code that strays past the cache fails
     * loudly.
     */
    public Chunk func_72964_e(int cx, int cz) {
        if (!readable(cx, cz))
            throw new IllegalStateException("Feature read outside Futura region: "
                    + cx + "," + cz + " from " + centerX + "," + centerZ);
        return chunks[cx - centerX + READ_RADIUS][cz - centerZ + READ_RADIUS];
    }

    /**
     * Out-of-range y returns Blocks.field_150350_a without touching any chunk. In-range y outside
     * the read area still throws.
     */
    public Block func_147439_a(int x, int y, int z) {
        return y < 0 || y >= height ? Blocks.field_150350_a
                : func_72964_e(x >> 4, z >> 4).func_150810_a(x & 15, y, z & 15);
    }

    public int func_72805_g(int x, int y, int z) {
        return y < 0 || y >= height ? 0
                : func_72964_e(x >> 4, z >> 4).func_76628_c(x & 15, y, z & 15);
    }

    /**
     * Returns false without calling the source when y is out of range or the column is not
     * writable.
     */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        return y >= 0 && y < height && writable(x, z)
                && source.func_147465_d(x, y, z, block, meta, flags);
    }

    @Override
    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        return y >= 0 && y < height && writable(x, z)
                && source.func_72921_c(x, y, z, meta, flags);
    }

    public TileEntity func_147438_o(int x, int y, int z) {
        if (y < 0 || y >= height) return null;
        // Called only for its range check, so reads outside the area throw before the source is
        // asked.
        func_72964_e(x >> 4, z >> 4);
        return source.func_147438_o(x, y, z);
    }

    /**
     * Writes outside the write area or height are ignored without any signal.
     */
    public void func_147455_a(int x, int y, int z, TileEntity tile) {
        if (writable(x, z) && y >= 0 && y < height) source.func_147455_a(x, y, z, tile);
    }

    /**
     * Only the column is checked here, unlike the other writes, so y is not bounded.
     */
    public void func_147464_a(int x, int y, int z, Block block, int delay) {
        if (writable(x, z)) source.func_147464_a(x, y, z, block, delay);
    }

    public boolean func_72838_d(Entity entity) {
        // Points the entity at the source before spawning, so it never keeps a reference to this
        // region.
        entity.field_70170_p = source;
        return source.func_72838_d(entity);
    }

    public int func_72800_K() {
        return height;
    }

    public int func_72940_L() {
        return height;
    }

    public long func_72905_C() {
        return source == null ? super.func_72905_C() : source.func_72905_C();
    }

    /**
     * Range-checks first, then takes the biome from the source world.
     */
    public BiomeGenBase func_72807_a(int x, int z) {
        func_72964_e(x >> 4, z >> 4);
        return source.func_72807_a(x, z);
    }

    public int func_72976_f(int x, int z) {
        return placementHeight("WORLD_SURFACE_WG", x, z);
    }

    /**
     * The type prefix picks the scan mode. "OCEAN_FLOOR…" counts only func_76230_c materials.
     * "MOTION_BLOCKING…" also counts func_76224_d materials. Any other name, such as
     * "WORLD_SURFACE_WG", counts every block other than Blocks.field_150350_a. Leaves are never
     * skipped on this path.
     */
    public int placementHeight(String type, int x, int z) {
        boolean floor = type.startsWith("OCEAN_FLOOR");
        boolean motion = type.startsWith("MOTION_BLOCKING");
        return scanHeight(x, z, !floor && !motion, motion, false);
    }

    /**
     * Counts both material tests and skips leaves.
     */
    public int func_72825_h(int x, int z) {
        return scanHeight(x, z, false, true, true);
    }

    /**
     * Returns one above the highest matching block in the column, or 0 if none matches. Section
     * arrays are used only when the chunk's class is exactly Chunk, so that empty sections can be
     * skipped.
     */
    private int scanHeight(int x, int z, boolean surface, boolean liquids, boolean excludeLeaves) {
        Chunk chunk = func_72964_e(x >> 4, z >> 4);
        ExtendedBlockStorage[] sections = chunk.getClass() == Chunk.class
                ? chunk.func_76587_i() : null;
        // With height 256 and 16 sections, top is 256 and the scan starts in section 15, from y
        // 255 down to 240.
        int top = sections == null ? height : Math.min(height, sections.length * 16);
        int localX = x & 15;
        int localZ = z & 15;
        for (int section = (top - 1) >> 4; section >= 0; section--) {
            // A null section holds no blocks, so its 16 layers are skipped together.
            if (sections != null && sections[section] == null) continue;
            int bottom = section << 4;
            for (int y = Math.min(top - 1, bottom + 15); y >= bottom; y--) {
                Block block = chunk.func_150810_a(localX, y, localZ);
                boolean occupied = surface ? block != Blocks.field_150350_a
                        : block.func_149688_o().func_76230_c()
                                || liquids && block.func_149688_o().func_76224_d();
                if (occupied && (!excludeLeaves || !block.isLeaves(this, x, y, z)))
                    return y + 1;
            }
        }
        return 0;
    }

    public int func_72874_g(int x, int z) {
        return FuturaPlacementExecutor120.height(this, "MOTION_BLOCKING", x, z);
    }

    protected IChunkProvider func_72970_h() {
        return null;
    }

    protected int func_152379_p() {
        return 0;
    }

    public Entity func_73045_a(int id) {
        return source.func_73045_a(id);
    }

    /**
     * Copies field_76574_g from the source's provider, takes func_76572_b's value from the
     * source's func_72959_q, and reports the source's height from both height methods.
     */
    private static final class RegionProvider extends WorldProviderSurface {
        private final World source;

        RegionProvider(World source) {
            this.source = source;
            field_76574_g = source.field_73011_w.field_76574_g;
        }

        protected void func_76572_b() {
            field_76578_c = source.func_72959_q();
        }

        public int getHeight() {
            return source.func_72940_L();
        }

        public int getActualHeight() {
            return source.func_72940_L();
        }
    }

    /**
     * Serves only the cached chunks. Both chunk getters go through func_72964_e, so requests
     * outside the area throw. Saving and unloading do nothing, and func_73152_e reports 25 to
     * match the cache size.
     */
    private final class RegionChunks implements IChunkProvider {
        public boolean func_73149_a(int x, int z) {
            return readable(x, z);
        }

        public Chunk func_73154_d(int x, int z) {
            return func_72964_e(x, z);
        }

        public Chunk func_73158_c(int x, int z) {
            return func_73154_d(x, z);
        }

        public void func_73153_a(IChunkProvider provider, int x, int z) {
            // Population from inside a region is refused outright.
            throw new IllegalStateException("Nested region population");
        }

        public boolean func_73151_a(boolean all, IProgressUpdate progress) {
            return false;
        }

        public void func_104112_b() {}

        public boolean func_73156_b() {
            return false;
        }

        public boolean func_73157_c() {
            return false;
        }

        public String func_73148_d() {
            return "Futura fixed feature region";
        }

        public int func_73152_e() {
            return 25;
        }

        public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
            return Collections.emptyList();
        }

        public ChunkPosition func_147416_a(World w, String name, int x, int y, int z) {
            return null;
        }

        public void func_82695_e(int x, int z) {}
    }
}
