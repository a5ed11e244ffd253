/*
 * Keeps a height-varying volume of biome IDs for each chunk. It computes the volume from the
 * Futura chunk manager, caches it per world and saves it in chunk NBT. Volumes are held in a
 * per-world map keyed by packed chunk coordinates, which only synchronized methods touch. A second
 * weak map, keyed by Chunk, is checked first when saving. biomeAt resolves a block in two steps:
 * the source chunk's zoomer picks a quart position, which may fall in a neighbouring chunk, and
 * that chunk's volume supplies the ID.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;

public final class FuturaBiomeVolume118 {
    /**
     * 6 * 16 * 16 = 1536, exactly 96 layers of 16 cells; the Volume constructor rejects an array
     * of any other length.
     */
    public static final int CELLS = 6 * 16 * 16;
    private static final String TAG = "HTGT6BiomeVolume118";
    /**
     * Weakly keyed, so an entry disappears once its Chunk is collected; write() looks here before
     * the per-world map.
     */
    private static final Map<Chunk, Volume> CHUNKS = Collections.synchronizedMap(new WeakHashMap<Chunk, Volume>());
    /**
     * Guarded by the class lock through get, put and unload; unload drops a world's inner map as
     * soon as its last chunk is removed.
     */
    private static final Map<World, Map<Long, Volume>> WORLDS = new WeakHashMap<World, Map<Long, Volume>>();

    public static final class Volume {
        public final long zoomSeed;
        private final int[] ids;
        final FuturaBiomeZoomer120 zoomer;

        /**
         * Validates before copying, so changes to the caller's array or to arrays returned by
         * copy() never reach the stored cells; the zoomer is built once from zoomSeed.
         */
        public Volume(long zoomSeed, int[] ids) {
            if (ids.length != CELLS) throw new IllegalArgumentException("Invalid 3D biome cell count");
            for (int id : ids) if (id < 0 || id > 0xFFFF) throw new IllegalArgumentException("Invalid 3D biome ID: " + id);
            this.zoomSeed = zoomSeed;
            this.ids = ids.clone();
            zoomer = FuturaBiomeZoomer120.fromHashedSeed(zoomSeed);
        }

        public int[] copy() {
            return ids.clone();
        }

        // Cells are laid out as 96 vertical quart layers of 4x4 quarts each.
        public int at(int quartX, int physicalQuartY, int quartZ) {
            // Y is clamped to 0..95 while X and Z keep only their low two bits, so quart
            // coordinates from any chunk index into this chunk's layer. Example: quartX 7, y 20,
            // quartZ -1 gives 20*16 + 3*4 + 3 = 335.
            return ids[Math.max(0, Math.min(95, physicalQuartY)) * 16 + (quartZ & 3) * 4 + (quartX & 3)];
        }
    }

    private static long key(int chunkX, int chunkZ) {
        // Masking chunkX stops a negative X from sign-extending over the Z half: chunkX -1, chunkZ
        // 2 packs to 0x00000002FFFFFFFF.
        return chunkX & 0xFFFFFFFFL | (long) chunkZ << 32;
    }

    public static synchronized Volume get(World world, int chunkX, int chunkZ) {
        Map<Long, Volume> byWorld = WORLDS.get(world);
        return byWorld == null ? null : byWorld.get(key(chunkX, chunkZ));
    }

    public static synchronized void put(World world, int chunkX, int chunkZ, Volume volume) {
        Map<Long, Volume> byWorld = WORLDS.get(world);
        if (byWorld == null) {
            byWorld = new HashMap<Long, Volume>();
            WORLDS.put(world, byWorld);
        }
        byWorld.put(key(chunkX, chunkZ), volume);
    }

    public static synchronized void unload(World world, int chunkX, int chunkZ) {
        Map<Long, Volume> byWorld = WORLDS.get(world);
        if (byWorld != null) {
            byWorld.remove(key(chunkX, chunkZ));
            if (byWorld.isEmpty()) WORLDS.remove(world);
        }
    }

    public static Volume generate(Chunk chunk, FuturaWorldChunkManager120 manager, FuturaMountainDensityRouter120 terrain) {
        // The result is registered in both maps before it is returned.
        Volume volume = calculate(chunk.field_76637_e.func_72905_C(), chunk.field_76635_g, chunk.field_76647_h, manager, terrain);
        install(chunk, volume);
        return volume;
    }

    public static void install(Chunk chunk, Volume volume) {
        put(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h, volume);
        CHUNKS.put(chunk, volume);
    }

    public static Volume calculate(long worldSeed, int chunkX, int chunkZ, FuturaWorldChunkManager120 manager, FuturaMountainDensityRouter120 terrain) {
        return new Volume(FuturaBiomeZoomer120.obfuscateSeed(worldSeed), manager.chunkBiomeVolume(chunkX, chunkZ, terrain));
    }

    public static Volume ensure(Chunk chunk) {
        Volume volume = get(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        // Generates only when nothing is cached, field_72995_K is false, the world is a Futura
        // overworld and its chunk manager is a FuturaWorldChunkManager120; otherwise a missing
        // volume stays null.
        if (volume == null && !chunk.field_76637_e.field_72995_K && FuturaWorldType120.isFutura(chunk.field_76637_e) && HiTech6MultiWorld.isOverworld(chunk.field_76637_e) && chunk.field_76637_e.func_72959_q() instanceof FuturaWorldChunkManager120) {
            FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120) chunk.field_76637_e.func_72959_q();
            volume = generate(chunk, manager, manager.terrain());
            chunk.func_76630_e();
        }
        return volume;
    }

    public static BiomeGenBase biomeAt(World world, int x, int y, int z) {
        Volume source = get(world, x >> 4, z >> 4);
        if (source == null) return null;
        // The block height goes in minus 64, and the returned quart Y is raised by 16 to address
        // the stored layer, which at() then clamps.
        FuturaBiomeZoomer120.QuartPosition zoomed = source.zoomer.select(x, y - 64, z);
        // A quart X or Z shifted right by 2 gives its chunk, so the selected cell can sit in a
        // neighbour; null is returned if that chunk has no volume.
        Volume selected = get(world, zoomed.x >> 2, zoomed.z >> 2);
        if (selected == null) return null;
        return HTGT6Transformer.getRegisteredBiomeExact(selected.at(zoomed.x, zoomed.y + 16, zoomed.z));
    }

    public static BiomeGenBase renderBiome(IBlockAccess self, World world, int x, int y, int z) {
        BiomeGenBase volume = world == null ? null : biomeAt(world, x, y, z);
        // Falls back to self.func_72807_a(x, z) when there is no world or no volume covers the
        // position.
        return volume != null ? volume : self.func_72807_a(x, z);
    }

    public static void write(NBTTagCompound chunkTag, Chunk chunk) {
        // The backup is written before the volume check, so it is saved even for chunks that have
        // no volume.
        FuturaBiomeRepair120.writeBackup(chunkTag, chunk);
        Volume volume = CHUNKS.get(chunk);
        if (volume == null) volume = get(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        if (volume == null) return;
        chunkTag.func_74782_a(TAG, encode(volume));
    }

    public static NBTTagCompound encode(Volume volume) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("Version", 1);
        tag.func_74772_a("ZoomSeed", volume.zoomSeed);
        tag.func_74783_a("Cells", volume.copy());
        return tag;
    }

    public static Volume decode(NBTTagCompound tag) {
        // Only version 1 is accepted, and the Volume constructor rejects a wrong cell count or IDs
        // outside 0..0xFFFF, so bad data throws instead of loading.
        if (tag.func_74762_e("Version") != 1) throw new IllegalArgumentException("Unsupported Futura 3D biome version");
        return new Volume(tag.func_74763_f("ZoomSeed"), tag.func_74759_k("Cells"));
    }

    public static void read(NBTTagCompound chunkTag, Chunk chunk) {
        FuturaBiomeRepair120.readBackup(chunkTag, chunk);
        // Type 10 is the NBT compound type; a chunk saved without this tag loads with no volume,
        // which ensure() can generate later.
        if (!chunkTag.func_150297_b(TAG, 10)) return;
        Volume volume = decode(chunkTag.func_74775_l(TAG));
        CHUNKS.put(chunk, volume);
        put(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h, volume);
    }

    private FuturaBiomeVolume118() {
    }
}
