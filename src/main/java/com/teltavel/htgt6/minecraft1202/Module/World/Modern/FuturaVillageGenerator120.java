/*
 * Decides and places the jigsaw villages of Futura worlds. nearby finds the village region
 * candidates within reach of a chunk and fetches each one's layout through layout. layout picks a
 * style from the surface biome at the candidate's centre and caches the result per world seed and
 * region. terrainForChunk feeds those layouts into a fresh terrain object for the chunk. place
 * hands each single-element piece that overlaps the chunk to the template placer, along with the
 * chunk coordinates. The cache is static, so all worlds share it, and it is only touched inside
 * the synchronized layout method.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Jigsaw villages of the Futura world: one candidate per village region, a style chosen from the
 * surface biome at its centre, a cached layout, beard terrain for the chunks it reaches and
 * per-chunk placement of the pieces.
 */
public final class FuturaVillageGenerator120 {
    private static final VillageJigsawRegistry120 REGISTRY = new VillageJigsawRegistry120();
    /**
     * Largest reach of a village in blocks. It is passed to generate as the layout limit and sets
     * nearby's search radius of (80 >> 4) + 1 = 6 chunks.
     */
    private static final int MAX_DISTANCE = 80;
    /**
     * Least-recently-used cache: access order plus removeEldestEntry keeps at most 64 layouts,
     * dropping the one least recently read or written. Null values are stored too, so a region
     * without a village is not laid out again.
     */
    private static final Map<String, JigsawPlacementRuntime120.Result> LAYOUTS =
            new LinkedHashMap<String, JigsawPlacementRuntime120.Result>(65, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<String, JigsawPlacementRuntime120.Result> e) {
                    return size() > 64;
                }
            };
    private static final JigsawPlacementRuntime120.Result NONE = null;

    private FuturaVillageGenerator120() {}

    /** The village style of a surface biome, or null where villages do not generate. */
    public static String style(BiomeGenBase biome) {
        // A null biome, or any id not listed below, yields no village.
        if (biome == null) return null;
        switch (biome.field_76756_M) {
            case 1: case 5002: return "plains";
            case 2: case 17: return "desert";
            case 35: case 36: return "savanna";
            case 12: case 30: return "snowy";
            case 5: case 19: return "taiga";
            default: return null;
        }
    }

    public static FuturaVillageTerrain120 terrainForChunk(World world, FuturaMountainDensityRouter120 router, int chunkX, int chunkZ) {
        FuturaVillageTerrain120 terrain = new FuturaVillageTerrain120();
        for (JigsawPlacementRuntime120.Result layout : nearby(world, router, chunkX, chunkZ)) terrain.add(layout, chunkX, chunkZ);
        return terrain;
    }

    /** Places this chunk's slice of every nearby village; returns whether any piece reached the chunk. */
    public static boolean populateChunkAndEnsureResidents(World world, int chunkX, int chunkZ, FuturaMountainDensityRouter120 router) {
        boolean generated = place(world, router, chunkX, chunkZ);
        FuturaVillagePopulation120.ensureResidents(world, chunkX, chunkZ, generated);
        return generated;
    }

    /** Places the village slice again, over whatever other generators wrote into the chunk. */
    public static void restoreChunkAfterWorldGenerators(World world, int chunkX, int chunkZ, FuturaMountainDensityRouter120 router) {
        place(world, router, chunkX, chunkZ);
    }

    private static boolean place(World world, final FuturaMountainDensityRouter120 router, int chunkX, int chunkZ) {
        boolean placed = false;
        // Terrain-matching pieces follow the router's estimated surface height rather than blocks
        // already in the world.
        JigsawPlacementRuntime120.Terrain gravity = (x, z) -> ChunkProviderFutura120.estimateSurfaceHeight(router, x, z);
        int minX = chunkX << 4, minZ = chunkZ << 4;
        for (JigsawPlacementRuntime120.Result layout : nearby(world, router, chunkX, chunkZ)) {
            for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
                JigsawPlacementRuntime120.Box box = piece.box();
                // Boxes are inclusive on both ends. Chunk 2 spans blocks 32 to 47, so a piece with
                // maxX 31 or minX 48 is skipped; a piece must overlap the chunk on both axes.
                if (box.maxX < minX || box.minX > minX + 15 || box.maxZ < minZ || box.minZ > minZ + 15) continue;
                // Pieces of any other element kind are never placed here.
                if (piece.element.kind != JigsawPlacementRuntime120.ElementKind.SINGLE) continue;
                FuturaAncientCityGenerator120.placeTemplateAtOrigin(world,
                        OfficialJigsawRegistry120.templateResource(piece.template.id), piece.x, piece.y, piece.z,
                        piece.rotation, chunkX, chunkZ, piece.element.processors, piece.element.ignoreTemplateAir,
                        piece.element.projection == JigsawPlacementRuntime120.Projection.TERRAIN_MATCHING ? gravity : null, false);
                // Set as soon as one overlapping piece is handed over, whatever the placer then
                // writes.
                placed = true;
            }
        }
        return placed;
    }

    /** Layouts of the village candidates whose reach (80 blocks) can touch this chunk. */
    static List<JigsawPlacementRuntime120.Result> nearby(World world, FuturaMountainDensityRouter120 router, int chunkX, int chunkZ) {
        List<JigsawPlacementRuntime120.Result> result = new ArrayList<>();
        // A world whose biome source is not the Futura one gets no villages at all.
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return result;
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120) world.func_72959_q();
        long seed = world.func_72905_C();
        StructurePlacement120.Placement placement = StructurePlacement120.VILLAGE;
        int reach = (MAX_DISTANCE >> 4) + 1;
        // Regions run from the one holding chunkX - 6 to the one holding chunkX + 6. For example,
        // chunk 10 searches the regions covering chunks 4 through 16.
        int minRegionX = StructurePlacement120.floorDiv(chunkX - reach, placement.spacing);
        int maxRegionX = StructurePlacement120.floorDiv(chunkX + reach, placement.spacing);
        int minRegionZ = StructurePlacement120.floorDiv(chunkZ - reach, placement.spacing);
        int maxRegionZ = StructurePlacement120.floorDiv(chunkZ + reach, placement.spacing);
        for (int rx = minRegionX; rx <= maxRegionX; rx++) {
            for (int rz = minRegionZ; rz <= maxRegionZ; rz++) {
                int[] candidate = StructurePlacement120.candidate(seed, rx, rz, placement);
                // Each region yields one candidate chunk. Only candidates within 6 chunks of this
                // chunk on both axes are laid out, so one 7 chunks away on either axis is skipped.
                if (Math.abs(candidate[0] - chunkX) > reach || Math.abs(candidate[1] - chunkZ) > reach) continue;
                JigsawPlacementRuntime120.Result layout = layout(world, manager, router, rx, rz, candidate);
                if (layout != null) result.add(layout);
            }
        }
        return result;
    }

    /**
     * Synchronized because the access-ordered cache reorders itself even on get, and several
     * callers may ask at once.
     */
    private static synchronized JigsawPlacementRuntime120.Result layout(World world, FuturaWorldChunkManager120 manager,
            final FuturaMountainDensityRouter120 router, int regionX, int regionZ, int[] candidate) {
        long seed = world.func_72905_C();
        String key = seed + ":" + regionX + ":" + regionZ;
        // containsKey is used rather than a null check, because a cached null means the region has
        // no village.
        if (LAYOUTS.containsKey(key)) return LAYOUTS.get(key);
        // Block at the centre of the candidate chunk; for example, candidate chunk 3 gives x = 56.
        int x = (candidate[0] << 4) + 8, z = (candidate[1] << 4) + 8;
        String style = style(manager.getSurfaceBiomeAt(x, z));
        JigsawPlacementRuntime120.Result layout = NONE;
        if (style != null) {
            // The layout seed is the next long from StructurePlacement120's random for this world
            // seed and region.
            long layoutSeed = StructurePlacement120.randomAfterCandidate(seed, regionX, regionZ, StructurePlacement120.VILLAGE).nextLong();
            try {
                layout = JigsawPlacementRuntime120.generate(REGISTRY,
                        (px, pz) -> ChunkProviderFutura120.estimateSurfaceHeight(router, px, pz),
                        VillageJigsawRegistry120.startPool(style), layoutSeed, x, 0, z, 6, MAX_DISTANCE, null, true);
            } catch (JigsawPlacementRuntime120.MissingDataException missing) {
                // Without the village data no village is generated.
                layout = NONE;
            }
        }
        // Stored even when null, so the biome lookup and generation are not repeated for this
        // region until it is evicted.
        LAYOUTS.put(key, layout);
        return layout;
    }
}
