/*
 * Deterministically decides which settlement piece, if any, occupies a chunk. Chunk space is split
 * into 16×16-chunk regions, and each region gets at most one settlement. `choose` picks that
 * settlement from the world seed and the climate's biome kinds, and `at` caches the choice per
 * region. `at` then turns the chunk's offset from the settlement centre into a Placement: a centre
 * piece, a camp wing, a road piece or a building, with its variant, rotation, road bits and a
 * per-chunk seed. The result depends only on the seed and the chunk coordinates, so repeated
 * queries agree.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FutureSettlementLayout {
    /**
     * Settlement types; `contains` gives each one its footprint of chunks around the centre.
     */
    public static final int CITY = 0, VILLAGE = 1, CAMP = 2, MARSH = 3;
    /**
     * Road bits for `roadMask`: NORTH means the neighbour at z−1 and WEST the neighbour at x−1, as
     * tested in `at`.
     */
    public static final int NORTH = 1, EAST = 2, SOUTH = 4, WEST = 8;
    public static final int REGION_CHUNKS = 16;

    /**
     * Kind codes produced by `at`: 5 centre, 3 camp wing, 4 road, 0 city building, 2 building of
     * any other type.
     */
    public static final class Placement {
        public final long settlementId, seed;
        public final int centerChunkX, centerChunkZ;
        public final int type, kind, variant, rotation, roadMask;
        public final boolean isCenter;

        private Placement(Settlement town, int x, int z, int kind, int variant, int rotation, int roads) {
            this.settlementId = town.id;
            this.centerChunkX = town.x;
            this.centerChunkZ = town.z;
            this.type = town.type;
            this.kind = kind;
            this.variant = variant;
            this.rotation = rotation;
            this.roadMask = roads;
            this.isCenter = x == town.x && z == town.z;
            // The per-chunk seed mixes the settlement id with both chunk coordinates, so every
            // chunk of one settlement gets a different seed. The multiplications are done in long
            // arithmetic, so large coordinates wrap rather than truncate.
            this.seed = mix(town.id ^ (x * 341873128712L) ^ (z * 132897987541L));
        }
    }

    private static final class Settlement {
        final int x, z, type;
        final long id;
        Settlement(int x, int z, int type, long id) {
            this.x = x; this.z = z; this.type = type; this.id = id;
        }
    }

    private final long seed;
    private final FutureClimate climate;
    private final FutureCityLayout cities;
    private static final int CACHE_SIZE = 128;
    /**
     * Access-ordered LinkedHashMap that drops the least recently used region once more than 128
     * are held. A region with no settlement is stored as a null value, so it is not searched
     * again.
     */
    private final Map<Long, Settlement> regions = new LinkedHashMap<Long, Settlement>(
            CACHE_SIZE, .75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Long, Settlement> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    public FutureSettlementLayout(long seed) {
        this.seed = seed;
        climate = new FutureClimate(seed);
        cities = new FutureCityLayout(seed);
    }

    public FutureCityLayout cities() { return cities; }

    private static long mix(long n) {
        // Uses the same xor-shift and multiply steps as the SplitMix64 finalizer, spreading every
        // input bit over the whole 64-bit result.
        n = (n ^ (n >>> 30)) * -4658895280553007687L;
        n = (n ^ (n >>> 27)) * -7723592293110705685L;
        return n ^ (n >>> 31);
    }

    /**
     * Puts x in the high 32 bits and z, masked to unsigned, in the low 32 bits. Without the mask a
     * negative z would sign-extend and overwrite x's bits.
     */
    private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    private int biome(int x, int z) {
        // Samples the block at the middle of the chunk, for example chunk 2 → block 40.
        return climate.kind(x * 16 + 8, z * 16 + 8);
    }

    /**
     * Synchronized because even `get` on an access-ordered map reorders its entries.
     */
    public synchronized Placement at(int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, REGION_CHUNKS), rz = Math.floorDiv(chunkZ, REGION_CHUNKS);
        long key = key(rx, rz);
        Settlement town = regions.get(key);
        // `containsKey` tells a cached "no settlement" (null value) apart from a region that has
        // not been computed yet.
        if (town == null && !regions.containsKey(key)) {
            town = choose(rx, rz);
            regions.put(key, town);
        }
        if (town == null) return null;
        int dx = chunkX - town.x, dz = chunkZ - town.z;
        if (!contains(town.type, dx, dz)) return null;
        if (dx == 0 && dz == 0)
            return new Placement(town, chunkX, chunkZ, 5, town.type, 0,
                    town.type == MARSH ? 0 : NORTH | EAST | SOUTH | WEST);
        // Hash of the offset within the settlement. `variant` takes it mod 3, giving 0..2 even for
        // negative hashes, and its low bit breaks the rotation tie on diagonal plots.
        long plot = mix(town.id ^ (dx * 7146057691288625177L) ^ (dz * -7046029254386353131L));
        int variant = (int) Math.floorMod(plot, 3L);
        // A camp's east and west arms are wing pieces, rotated 1 on the west side and 3 on the
        // east. Its north and south arms fall through to the road branch.
        if (town.type == CAMP && dz == 0)
            return new Placement(town, chunkX, chunkZ, 3, variant, dx < 0 ? 1 : 3, 0);
        // Chunks on the centre's axes become roads whose bits name the neighbours inside the
        // footprint. Example: a city chunk at (0,−2) has (0,−3) outside but (1,−2), (0,−1) and
        // (−1,−2) inside, so roads = EAST|SOUTH|WEST = 14.
        if (dx == 0 || dz == 0) {
            int roads = 0;
            if (contains(town.type, dx, dz - 1)) roads |= NORTH;
            if (contains(town.type, dx + 1, dz)) roads |= EAST;
            if (contains(town.type, dx, dz + 1)) roads |= SOUTH;
            if (contains(town.type, dx - 1, dz)) roads |= WEST;
            return new Placement(town, chunkX, chunkZ, 4, roads, 0, roads);
        }
        int rotation;
        // Away from the centre lines, the axis of larger distance picks the rotation. The four
        // (±1,±1) plots have no larger axis, so the hash bit chooses.
        if (Math.abs(dz) > 1) rotation = dx < 0 ? 1 : 3;
        else if (Math.abs(dx) > 1) rotation = dz < 0 ? 2 : 0;
        else rotation = (plot & 1L) == 0L ? (dx < 0 ? 1 : 3) : (dz < 0 ? 2 : 0);
        int kind = town.type == CITY ? 0 : 2;
        return new Placement(town, chunkX, chunkZ, kind, variant, rotation, 0);
    }

    private Settlement choose(int rx, int rz) {
        // The id is never 0, because FutureStructureData treats a settlement id of 0 as "no
        // settlement".
        long id = mix(seed ^ (rx * 341873128712L) ^ (rz * 132897987541L) ^ 0x534554544c454d54L);
        if (id == 0) id = 1;
        // `step` is odd, so the 24 probes visit 24 distinct cells of an 8×8 grid. That grid sits 4
        // to 11 chunks into the region, keeping a radius-2 footprint inside it.
        int start = (int) id & 63, step = ((int) (id >>> 8) & 63) | 1;
        for (int i = 0; i < 24; i++) {
            int candidate = (start + i * step) & 63;
            int x = rx * REGION_CHUNKS + 4 + (candidate & 7);
            int z = rz * REGION_CHUNKS + 4 + (candidate >>> 3);
            int biome = biome(x, z);
            // Biome kind 1 gives a city and kind 2 a marsh. Otherwise bits 16–17 of the id make a
            // camp one time in four and a village otherwise.
            int type = biome == 1 ? CITY
                    : biome == 2 ? MARSH
                    : (id >>> 16 & 3L) == 0L ? CAMP : VILLAGE;
            boolean fits = true;
            int radius = type == CITY ? 2 : type == MARSH ? 0 : 1;
            // Rejects the candidate unless every chunk of its footprint has the centre's biome
            // kind. If all 24 candidates fail, the region has no settlement.
            for (int dx = -radius; dx <= radius && fits; dx++)
                for (int dz = -radius; dz <= radius; dz++)
                    if (contains(type, dx, dz) && biome(x + dx, z + dz) != biome) {
                        fits = false; break;
                    }
            if (fits) return new Settlement(x, z, type, id);
        }
        return null;
    }

    private static boolean contains(int type, int x, int z) {
        // City: a 5×5 square minus its corners, 21 chunks. Village: 3×3, 9 chunks. Camp: a plus
        // shape of 5 chunks. Marsh and any other value: the centre chunk only.
        if (type == CITY) return Math.abs(x) <= 2 && Math.abs(z) <= 2 && Math.abs(x) + Math.abs(z) <= 3;
        if (type == VILLAGE) return Math.abs(x) <= 1 && Math.abs(z) <= 1;
        if (type == CAMP) return Math.abs(x) + Math.abs(z) <= 1;
        return x == 0 && z == 0;
    }
}
