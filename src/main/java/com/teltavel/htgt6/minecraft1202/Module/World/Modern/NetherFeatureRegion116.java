package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.profiler.Profiler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderHell;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.storage.ISaveHandler;

/**
 * World view used while one nether chunk (cx, cz) is populated. Reads and permitted writes go to the source world.
 * Writes are refused inside the bastion and ruined-portal pieces given to protectStructures, and, while the
 * decoration limit is on, outside the area the population may touch.
 */
public final class NetherFeatureRegion116 extends World {
    private final World source;
    private final int chunkX;
    private final int chunkZ;
    private final List<JigsawPlacementRuntime120.Box> protectedBoxes = new ArrayList<>();
    private boolean limited;
    private int minX, minZ, maxX, maxZ;

    public NetherFeatureRegion116(World source, int chunkX, int chunkZ) {
        super(null, "Nether feature region", new RegionProvider(source), new WorldSettings(source.func_72912_H()), new Profiler());
        this.source = source;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        field_72986_A = source.func_72912_H();
        field_72995_K = source.field_72995_K;
        field_73012_v = source.field_73012_v;
        field_72988_C = source.field_72988_C;
        field_73013_u = source.field_73013_u;
        field_73020_y = source.func_72863_F();
    }

    /** Keeps features out of every bastion and ruined-portal piece that reaches the populated 2x2 chunks. */
    public void protectStructures(NetherStructures116 structures) {
        for (int dx = 0; dx <= 1; dx++)
            for (int dz = 0; dz <= 1; dz++)
                for (JigsawPlacementRuntime120.Piece piece : structures.piecesForChunk(chunkX + dx, chunkZ + dz))
                    protectedBoxes.add(piece.box());
    }

    /**
     * Own decoration stays in the 16x16 window offset by 8 (the area whose four chunks are all generated); a
     * foreign decorator, written for its own offsets, may use the whole 2x2 chunk square.
     */
    public void limitDecoration(boolean foreign) {
        limited = true;
        int inset = foreign ? 0 : 8;
        minX = chunkX * 16 + inset;
        minZ = chunkZ * 16 + inset;
        maxX = chunkX * 16 + 31 - inset;
        maxZ = chunkZ * 16 + 31 - inset;
    }

    public void clearDecorationLimit() {
        limited = false;
    }

    /** Drops the limit and the protected pieces; safe to call more than once. */
    public void finish() {
        limited = false;
        protectedBoxes.clear();
    }

    public boolean writable(int x, int y, int z) {
        if (y < 0 || y >= source.func_72940_L()) return false;
        if (limited && (x < minX || x > maxX || z < minZ || z > maxZ)) return false;
        for (JigsawPlacementRuntime120.Box box : protectedBoxes) if (box.contains(x, y, z)) return false;
        return true;
    }

    @Override
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        return writable(x, y, z) && source.func_147465_d(x, y, z, block, meta, flags);
    }

    @Override
    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        return writable(x, y, z) && source.func_72921_c(x, y, z, meta, flags);
    }

    @Override
    public Block func_147439_a(int x, int y, int z) {
        return source.func_147439_a(x, y, z);
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        return source.func_72805_g(x, y, z);
    }

    @Override
    public TileEntity func_147438_o(int x, int y, int z) {
        return source.func_147438_o(x, y, z);
    }

    @Override
    public void func_147455_a(int x, int y, int z, TileEntity tile) {
        if (writable(x, y, z)) source.func_147455_a(x, y, z, tile);
    }

    @Override
    public void func_147464_a(int x, int y, int z, Block block, int delay) {
        if (writable(x, y, z)) source.func_147464_a(x, y, z, block, delay);
    }

    @Override
    public boolean func_72838_d(Entity entity) {
        // The entity keeps no reference to this short-lived region.
        entity.field_70170_p = source;
        return source.func_72838_d(entity);
    }

    @Override
    public BiomeGenBase func_72807_a(int x, int z) {
        return source.func_72807_a(x, z);
    }

    @Override
    public long func_72905_C() {
        return source == null ? super.func_72905_C() : source.func_72905_C();
    }

    @Override
    public int func_72800_K() {
        return source.func_72800_K();
    }

    @Override
    public int func_72940_L() {
        return source.func_72940_L();
    }

    @Override
    public ISaveHandler func_72860_G() {
        return source == null ? super.func_72860_G() : source.func_72860_G();
    }

    @Override
    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
        source.func_72908_a(x, y, z, sound, volume, pitch);
    }

    @Override
    public Entity func_73045_a(int id) {
        return source.func_73045_a(id);
    }

    /** The region's own chunk provider is the source's, assigned at the end of the constructor. */
    @Override
    protected net.minecraft.world.chunk.IChunkProvider func_72970_h() {
        return null;
    }

    /** Nether sky and ceiling flags, with the source world's biomes. */
    private static final class RegionProvider extends WorldProviderHell {
        private final World source;

        RegionProvider(World source) {
            this.source = source;
            field_76574_g = source.field_73011_w.field_76574_g;
        }

        @Override
        protected void func_76572_b() {
            field_76578_c = source.func_72959_q();
        }
    }
}
