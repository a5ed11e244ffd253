/*
 * Runs for each generated chunk of a Futura overworld on the server and checks the trail-ruin
 * candidates of its own region and the eight around it. For each candidate close enough, it places
 * the template pieces whose boxes overlap this chunk. A region's layout is computed once per world
 * and kept in a cache keyed weakly by world, so every neighbouring chunk writes from the same
 * piece list. Both layout and unload lock this instance, and unload drops a world's cache.
 * validateTemplates is a separate static check of the data.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.StructurePlacement120;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Trail ruins in Futura overworlds: one candidate per 34-chunk region, built as a jigsaw layout
 * from the trail_ruins pools and buried below the estimated surface. Every chunk within two
 * chunks of a candidate writes the slice of the layout it owns, with the trail-ruins processors
 * turning some gravel and mud into suspicious gravel.
 */
public final class TrailRuinsGenerator120 implements IWorldGenerator {
    public static final StructurePlacement120.Placement PLACEMENT =
            new StructurePlacement120.Placement(34, 8, 83469867, false);
    public static final String START_POOL = "minecraft:trail_ruins/tower";
    /**
     * One static registry serves every world and instance, both for validation and for generation.
     */
    private static final OfficialJigsawRegistry120 REGISTRY = new OfficialJigsawRegistry120("trail_ruins", 0);
    /**
     * Blocks subtracted from the estimated surface to get the layout's base Y.
     */
    private static final int BURIED = 15;
    private final Map<World, Map<Long, List<JigsawPlacementRuntime120.Piece>>> layouts =
            new WeakHashMap<World, Map<Long, List<JigsawPlacementRuntime120.Piece>>>();

    /** Loads every pool and template the start pool reaches and checks their palettes map. */
    public static void validateTemplates() {
        REGISTRY.validateGraph(START_POOL);
        for (String id : REGISTRY.loadedTemplateIds()) {
            FuturaAncientCityGenerator120.validateTemplateResource(OfficialJigsawRegistry120.templateResource(id));
        }
    }

    @Override
    public void generate(Random ignored, int chunkX, int chunkZ, World world, IChunkProvider generator,
            IChunkProvider provider) {
        // Skips client worlds, other dimensions, non-Futura worlds and worlds whose info check
        // func_76089_r fails.
        if (world.field_72995_K || !HiTech6MultiWorld.isOverworld(world) || !FuturaWorldType120.isFutura(world)
                || !world.func_72912_H().func_76089_r()) return;
        int regionX = StructurePlacement120.floorDiv(chunkX, PLACEMENT.spacing);
        int regionZ = StructurePlacement120.floorDiv(chunkZ, PLACEMENT.spacing);
        // A candidate may sit in a neighbouring region yet lie within two chunks of this one, so
        // the 3x3 block of regions is scanned.
        for (int rx = regionX - 1; rx <= regionX + 1; rx++) {
            for (int rz = regionZ - 1; rz <= regionZ + 1; rz++) {
                int[] candidate = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, PLACEMENT);
                // Chebyshev limit of two chunks: a candidate at chunk (10, 5) is handled only from
                // chunks 8 to 12 in X and 3 to 7 in Z.
                if (Math.abs(candidate[0] - chunkX) > 2 || Math.abs(candidate[1] - chunkZ) > 2) continue;
                // The layout is requested only after the distance test, so regions that never
                // touch this chunk are not built.
                for (JigsawPlacementRuntime120.Piece piece : layout(world, rx, rz, candidate)) {
                    JigsawPlacementRuntime120.Box box = piece.box();
                    // Only single-template pieces are written, and only when their box overlaps
                    // this chunk's 16-block column range; chunk 3 spans X 48 to 63, so a box with
                    // maxX 47 is skipped.
                    if (piece.element.kind != JigsawPlacementRuntime120.ElementKind.SINGLE
                            || box.maxX < chunkX << 4 || box.minX > (chunkX << 4) + 15
                            || box.maxZ < chunkZ << 4 || box.minZ > (chunkZ << 4) + 15) continue;
                    FuturaAncientCityGenerator120.placeTemplateAtOrigin(world,
                            OfficialJigsawRegistry120.templateResource(piece.element.template),
                            piece.x, piece.y, piece.z, piece.rotation, chunkX, chunkZ,
                            piece.element.processors, piece.element.ignoreTemplateAir);
                }
            }
        }
    }

    /** Cached per world and region; an empty list where the candidate's biome hosts no ruins. */
    private synchronized List<JigsawPlacementRuntime120.Piece> layout(World world, int rx, int rz, int[] candidate) {
        Map<Long, List<JigsawPlacementRuntime120.Piece>> cache = layouts.get(world);
        if (cache == null) layouts.put(world, cache = new HashMap<Long, List<JigsawPlacementRuntime120.Piece>>());
        // rx fills the high 32 bits and rz the low 32 bits as unsigned; without the mask a
        // negative rz would sign-extend over rx, so rx 1, rz -1 gives 0x00000001FFFFFFFF.
        Long key = Long.valueOf(((long) rx << 32) | (rz & 0xffffffffL));
        List<JigsawPlacementRuntime120.Piece> pieces = cache.get(key);
        if (pieces != null) return pieces;
        // The centre block of the candidate chunk: chunk 3 gives X 56.
        int x = (candidate[0] << 4) + 8, z = (candidate[1] << 4) + 8;
        // The empty list is cached as well, so a region outside the biomes is not checked again.
        pieces = Collections.emptyList();
        if (isTrailRuinsBiome(world.func_72959_q().func_76935_a(x, z))) {
            int y = FuturaSurfaceEstimator120.estimate(world.func_72905_C(), x, z,
                    FuturaHeight120.generatorHeight(world) - 1) - BURIED;
            // A final copy of y for the anonymous terrain, which reports this one buried height at
            // every column.
            final int surface = y;
            JigsawPlacementRuntime120.Terrain flat = new JigsawPlacementRuntime120.Terrain() {
                @Override public int surfaceY(int px, int pz) { return surface; }
            };
            // The layout seed is the next long after the placement random picks this region's
            // candidate.
            long seed = StructurePlacement120.randomAfterCandidate(world.func_72905_C(), rx, rz, PLACEMENT).nextLong();
            pieces = JigsawPlacementRuntime120.generate(REGISTRY, flat, START_POOL, seed, x, y, z, 7, 80).pieces;
        }
        // Cached while holding the lock, so concurrent chunks of one region cannot build two
        // different lists.
        cache.put(key, pieces);
        return pieces;
    }

    public static boolean isTrailRuinsBiome(BiomeGenBase biome) {
        // A null biome gives false.
        return biome != null && (biome == BiomeGenBase.field_76768_g || biome == BiomeGenBase.field_150583_P
                || biome == BiomeGenBase.field_76782_w || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.JUNGLE));
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        // Uses the same lock as layout, so removal cannot interleave with a layout being cached.
        synchronized (this) {
            layouts.remove(event.world);
        }
    }
}
