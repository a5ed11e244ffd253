/*
 * Decides where bastions, ruined portals and nether fortresses start in the modern nether, and
 * writes the jigsaw-based ones into chunks. Bastions and fortresses share the COMPLEX candidate
 * grid. A candidate becomes a bastion when bastion() accepts it and the chunk is not foreign;
 * otherwise the fortress generator may claim it. place() gathers overlapping pieces through
 * piecesForChunk, collect and the cached layout, places their templates, and records bastion boxes
 * in BastionVisits116. expandVisits then widens each bastion with a recorded piece to its whole
 * bounds, once per start. attach must run before expandSavedNear can reach an instance for a
 * world.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.gen.structure.MapGenNetherBridge;
import net.minecraft.world.gen.structure.StructureComponent;
import net.minecraft.world.gen.structure.StructureStart;

/**
 * Bastions, ruined portals and nether fortresses for the 1.16 nether.
 */
public final class NetherStructures116 {
    /**
     * Both the world key and the generator value are held weakly, so an entry keeps neither alive,
     * and expandSavedNear treats a cleared reference like a missing one.
     */
    private static final Map<World, WeakReference<NetherStructures116>> ACTIVE = new WeakHashMap<>();
    /**
     * Packed start coordinates of bastions whose full bounds were already recorded; it lives only
     * as long as this instance, so a new instance repeats the work.
     */
    private final Set<Long> expandedVisits = new HashSet<>();

    public static void attach(World world, NetherStructures116 structures) {
        ACTIVE.put(world, new WeakReference<>(structures));
    }

    /**
     * Does nothing unless attach registered a generator for this world and that generator is still
     * reachable.
     */
    public static void expandSavedNear(World world, int chunkX, int chunkZ) {
        WeakReference<NetherStructures116> reference = ACTIVE.get(world);
        NetherStructures116 structures = reference == null ? null : reference.get();
        if (structures != null) structures.expandVisits(world, chunkX, chunkZ);
    }

    /**
     * Scans each COMPLEX region whose cells fall within 8 chunks of the given chunk. For each
     * bastion start not yet handled, if BastionVisits116 already holds any of its pieces, it
     * records the union box of all pieces so the whole structure counts as visited.
     */
    private void expandVisits(World world, int chunkX, int chunkZ) {
        BastionVisits116 visits = BastionVisits116.get(world);
        // floorDiv keeps negative chunks in the right region: if spacing were 27, chunk -3 would
        // give region -1, where plain division gives 0.
        for (int rx = Math.floorDiv(chunkX - 8, COMPLEX.spacing);
                rx <= Math.floorDiv(chunkX + 8, COMPLEX.spacing); ++rx) {
            for (int rz = Math.floorDiv(chunkZ - 8, COMPLEX.spacing);
                    rz <= Math.floorDiv(chunkZ + 8, COMPLEX.spacing); ++rz) {
                int[] start = StructurePlacement120.candidate(seed, rx, rz, COMPLEX);
                // X goes in the high 32 bits and Z in the low 32, masked so a negative Z cannot
                // sign-extend over X; (1, -1) and (-1, 1) get distinct ids.
                long id = ((long) start[0] << 32) ^ ((long) start[1] & 0xFFFFFFFFL);
                if (expandedVisits.contains(id)) continue;
                // Layouts come from the shared cache, and foreign or non-bastion starts yield an
                // empty list, which is skipped.
                List<JigsawPlacementRuntime120.Piece> pieces = layout(start[0], start[1], false);
                if (pieces.isEmpty()) continue;
                boolean confirmed = false;
                int minX = Integer.MAX_VALUE;
                int minY = Integer.MAX_VALUE;
                int minZ = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;
                int maxY = Integer.MIN_VALUE;
                int maxZ = Integer.MIN_VALUE;
                for (JigsawPlacementRuntime120.Piece piece : pieces) {
                    JigsawPlacementRuntime120.Box box = piece.box();
                    // One matching piece is enough, but the loop still runs to the end to finish
                    // the min/max union.
                    confirmed |= visits.hasPiece(box);
                    minX = Math.min(minX, box.minX);
                    minY = Math.min(minY, box.minY);
                    minZ = Math.min(minZ, box.minZ);
                    maxX = Math.max(maxX, box.maxX);
                    maxY = Math.max(maxY, box.maxY);
                    maxZ = Math.max(maxZ, box.maxZ);
                }
                if (confirmed) {
                    visits.recordStructure(new JigsawPlacementRuntime120.Box(
                            minX, minY, minZ, maxX, maxY, maxZ));
                    // Only confirmed starts are marked, so an unvisited bastion is checked again
                    // on later calls.
                    expandedVisits.add(id);
                }
            }
        }
    }

    public static final StructurePlacement120.Placement COMPLEX =
            StructurePlacement120.NETHER_COMPLEX;
    public static final StructurePlacement120.Placement PORTAL =
            StructurePlacement120.RUINED_PORTAL;
    private static final OfficialJigsawRegistry120 BASTIONS =
            new OfficialJigsawRegistry120("bastion", 0);
    private static final OfficialJigsawRegistry120 PORTALS =
            new OfficialJigsawRegistry120("ruined_portal", 0);
    /**
     * Bastion layouts are generated against a flat surface one block above SEA instead of the real
     * terrain.
     */
    private static final JigsawPlacementRuntime120.Terrain LEVEL =
            new JigsawPlacementRuntime120.Terrain() {
                @Override
                public int surfaceY(int x, int z) {
                    return NetherTerrain116.SEA + 1;
                }
            };

    private final long seed;
    private final NetherTerrain116 terrain;
    private final WorldChunkManager biomes;
    /**
     * Access-ordered map acting as an LRU cache: adding a 65th entry evicts the least recently
     * read layout.
     */
    private final Map<String, List<JigsawPlacementRuntime120.Piece>> layouts =
            new LinkedHashMap<String, List<JigsawPlacementRuntime120.Piece>>(64, 0.75F, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, List<JigsawPlacementRuntime120.Piece>> eldest) {
                    return size() > 64;
                }
            };

    public NetherStructures116(long seed, NetherTerrain116 terrain) {
        this(seed, terrain, null);
    }

    public NetherStructures116(long seed, NetherTerrain116 terrain, WorldChunkManager biomes) {
        this.seed = seed;
        this.terrain = terrain;
        this.biomes = biomes;
    }

    /**
     * A chunk is foreign only when a biome provider was given and the biome at the chunk centre
     * (block offset 8) is one NetherliciousCompat116 claims.
     */
    private boolean foreign(int chunkX, int chunkZ) {
        return biomes != null && NetherliciousCompat116.foreign(
                biomes.func_76935_a(chunkX * 16 + 8, chunkZ * 16 + 8));
    }

    /**
     * Mixes the chunk coordinates with two longs drawn from the seed; the int coordinates widen to
     * long before the multiply. This value seeds the bastion roll, the bastion layout, the portal
     * choice and the portal mirror in place.
     */
    public static long startSeed(long seed, int chunkX, int chunkZ) {
        Random random = new Random(seed);
        return chunkX * random.nextLong() ^ chunkZ * random.nextLong() ^ seed;
    }

    public static boolean bastion(long seed, int chunkX, int chunkZ,
                                  NetherClimate116 climate) {
        // nextInt(5) >= 2 passes for 2, 3 or 4, so three of every five candidates are bastions
        // before the biome test, and a centre biome of 4 always rejects.
        return StructurePlacement120.isCandidate(seed, chunkX, chunkZ, COMPLEX)
                && new Random(startSeed(seed, chunkX, chunkZ)).nextInt(5) >= 2
                && climate.biome(chunkX * 16 + 8, chunkZ * 16 + 8) != 4;
    }

    /**
     * Fortress starts are limited to COMPLEX candidates that bastion() rejects, or to any
     * candidate in a foreign chunk, so outside foreign ground a start is never both.
     */
    public MapGenNetherBridge fortress() {
        return new MapGenNetherBridge() {
            @Override
            protected boolean func_75047_a(int chunkX, int chunkZ) {
                return StructurePlacement120.isCandidate(
                        seed, chunkX, chunkZ, COMPLEX)
                        && (foreign(chunkX, chunkZ) || !bastion(seed, chunkX, chunkZ, terrain.climate));
            }

            @Override
            public boolean func_75048_a(int blockX, int y, int blockZ) { return contains(blockX, y, blockZ, true); }

            @Override
            public boolean func_142038_b(int blockX, int y, int blockZ) { return contains(blockX, y, blockZ, false); }

            // Looks up stored starts for each COMPLEX candidate within 12 chunks. With components
            // false the start's overall box is enough; with true the block must also be inside one
            // component's box.
            private boolean contains(int blockX, int y, int blockZ, boolean components) {
                int chunkX = blockX >> 4;
                int chunkZ = blockZ >> 4;
                for (int rx = Math.floorDiv(chunkX - 12, COMPLEX.spacing);
                        rx <= Math.floorDiv(chunkX + 12, COMPLEX.spacing); ++rx) {
                    for (int rz = Math.floorDiv(chunkZ - 12, COMPLEX.spacing);
                            rz <= Math.floorDiv(chunkZ + 12, COMPLEX.spacing); ++rz) {
                        int[] start =
                                StructurePlacement120.candidate(
                                        seed, rx, rz, COMPLEX);
                        // Starts are keyed by their candidate chunk, so a candidate that never
                        // generated returns null and is skipped.
                        StructureStart found = (StructureStart) field_75053_d.get(
                                ChunkCoordIntPair.func_77272_a(start[0], start[1]));
                        if (found == null || !found.func_75069_d() || !found.func_75071_a()
                                .func_78890_b(blockX, y, blockZ)) continue;
                        if (!components) return true;
                        for (Object element : found.func_75073_b()) {
                            if (((StructureComponent) element).func_74874_b()
                                    .func_78890_b(blockX, y, blockZ)) return true;
                        }
                    }
                }
                return false;
            }
        };
    }

    /**
     * Anchored at the chunk's minimum corner block, at height SEA + 1, using LEVEL as the ground.
     */
    public static JigsawPlacementRuntime120.Result bastionLayout(long seed, int chunkX, int chunkZ) {
        return JigsawPlacementRuntime120.generate(BASTIONS, LEVEL,
                "minecraft:bastion/starts", startSeed(seed, chunkX, chunkZ),
                chunkX * 16, NetherTerrain116.SEA + 1, chunkZ * 16, 6, 80);
    }

    private List<JigsawPlacementRuntime120.Piece> layout(int chunkX, int chunkZ,
                                                        boolean portal) {
        // The prefix keeps a portal and a bastion layout for the same chunk apart in the one
        // cache.
        String key = (portal ? "p" : "b") + chunkX + "," + chunkZ;
        List<JigsawPlacementRuntime120.Piece> cached = layouts.get(key);
        if (cached != null) return cached;
        // Foreign starts cache an empty list, so neither structure is placed there.
        if (foreign(chunkX, chunkZ)) { cached = Collections.emptyList(); }
        else if (portal) {
            // The draws below must keep their order, since each one shifts every later result for
            // the same start.
            Random random = new Random(startSeed(seed, chunkX, chunkZ));
            boolean cold = random.nextFloat() < 0.5F;
            // 5% of portals are giant_portal_1 to 3 and the rest portal_1 to 10; only the taken
            // branch draws its index.
            String id = "minecraft:ruined_portal/" + (random.nextFloat() < 0.05F
                    ? "giant_portal_" + (1 + random.nextInt(3))
                    : "portal_" + (1 + random.nextInt(10)));
            JigsawPlacementRuntime120.Template template = PORTALS.template(id);
            int rotation = random.nextInt(4);
            // Rotations 1 and 3 turn the template a quarter, so its X and Z sizes swap.
            int sizeX = (rotation & 1) == 0 ? template.sizeX : template.sizeZ;
            int sizeZ = (rotation & 1) == 0 ? template.sizeZ : template.sizeX;
            // Centres the footprint on block 8 of the chunk; for example, chunk 2 with a width of
            // 10 gives x = 32 + 8 - 5 = 35.
            int x = chunkX * 16 + 8 - sizeX / 2;
            int z = chunkZ * 16 + 8 - sizeZ / 2;
            // Cold portals start at 32 to 100; the others split evenly between 27 to 29 and 29 to
            // 100.
            int minY = cold ? 32 + random.nextInt(69)
                    : random.nextFloat() < 0.5F ? 27 + random.nextInt(3) : 29 + random.nextInt(72);
            // Caps the start so that minY + sizeY stays at most HEIGHT - 2.
            minY = Math.min(minY, NetherTerrain116.HEIGHT - 2 - template.sizeY);
            // Terrain for each chunk the corners touch is generated once and reused while minY
            // descends.
            Map<Long, Block[]> columns = new HashMap<>();
            int[][] supports = new int[][]{{x, z}, {x + sizeX - 1, z}, {x, z + sizeZ - 1}, {x + sizeX - 1, z + sizeZ - 1}};
            // Lowers the portal one block at a time until at least three of the four footprint
            // corners sit on a solid block; if none qualifies by 16, it ends at 15 without a
            // check.
            for (; minY > 15; --minY) {
                int grounded = 0;
                for (int[] point : supports) {
                    long columnKey = ((long) (point[0] >> 4) << 32) ^ ((long) (point[1] >> 4) & 0xFFFFFFFFL);
                    Block[] column = columns.get(columnKey);
                    if (column == null) {
                        column = terrain.generate(point[0] >> 4, point[1] >> 4);
                        columns.put(columnKey, column);
                    }
                    if (column[NetherTerrain116.index(point[0] & 15, minY, point[1] & 15)]
                            .func_149688_o().func_76220_a()) ++grounded;
                }
                if (grounded >= 3) break;
            }
            // Non-cold portals ignore template air; the processor list travels with the element to
            // template placement in place().
            JigsawPlacementRuntime120.Element element = new JigsawPlacementRuntime120
                    .Element(id, JigsawPlacementRuntime120.Projection.RIGID,
                    Collections.singletonList("minecraft:nether_portal116"),
                    !cold);
            cached = Collections.singletonList(new JigsawPlacementRuntime120.Piece(
                    template, element, rotation, x, minY, z, 0));
        } else {
            // bastion() is rechecked here because collect and expandVisits call layout for every
            // COMPLEX candidate, including those the fortress owns.
            cached = bastion(seed, chunkX, chunkZ, terrain.climate) ? bastionLayout(seed, chunkX, chunkZ).pieces
                    : Collections.<JigsawPlacementRuntime120.Piece>emptyList();
        }
        layouts.put(key, cached);
        return cached;
    }

    /**
     * Bastions are searched 8 chunks out and portals 3; bastion pieces come first in the result.
     */
    public List<JigsawPlacementRuntime120.Piece> piecesForChunk(int chunkX, int chunkZ) {
        List<JigsawPlacementRuntime120.Piece> result = new ArrayList<>();
        collect(chunkX, chunkZ, false, COMPLEX, 8, result);
        collect(chunkX, chunkZ, true, PORTAL, 3, result);
        return result;
    }

    private void collect(int targetX, int targetZ, boolean portal,
                         StructurePlacement120.Placement placement, int chunkRadius,
                         List<JigsawPlacementRuntime120.Piece> output) {
        for (int rx = Math.floorDiv(targetX - chunkRadius, placement.spacing);
                rx <= Math.floorDiv(targetX + chunkRadius, placement.spacing); ++rx) {
            for (int rz = Math.floorDiv(targetZ - chunkRadius, placement.spacing);
                    rz <= Math.floorDiv(targetZ + chunkRadius, placement.spacing); ++rz) {
                int[] start = StructurePlacement120.candidate(
                        seed, rx, rz, placement);
                // The region scan covers whole regions, so starts more than the radius away on
                // either axis are dropped here.
                if (Math.abs(start[0] - targetX) > chunkRadius
                        || Math.abs(start[1] - targetZ) > chunkRadius) continue;
                for (JigsawPlacementRuntime120.Piece piece : layout(start[0], start[1], portal)) {
                    JigsawPlacementRuntime120.Box box = piece.box();
                    // Portal boxes get 14 blocks of slack, so a portal also matches chunks its box
                    // only nears; a box ending at x 20 still matches chunk 2 (x 32 to 47), since
                    // 20 + 14 = 34.
                    int padding = portal ? 14 : 0;
                    if (box.maxX + padding >= targetX * 16 && box.minX - padding <= targetX * 16 + 15
                            && box.maxZ + padding >= targetZ * 16 && box.minZ - padding <= targetZ * 16 + 15) {
                        output.add(piece);
                    }
                }
            }
        }
    }

    /**
     * Runs per chunk, so a structure spanning several chunks is visited again for each chunk it
     * overlaps, with the target chunk passed to placement.
     */
    public void place(World world, int targetX, int targetZ) {
        for (JigsawPlacementRuntime120.Piece piece : piecesForChunk(targetX, targetZ)) {
            boolean portal = piece.template.id.contains("ruined_portal/");
            // Mirroring is drawn from a seed tied to the piece position, so every chunk that
            // re-places the same portal gets the same choice.
            boolean mirror = portal && new Random(
                    startSeed(seed, piece.x, piece.z) ^ 0x4D4952524F52L).nextBoolean();
            FuturaAncientCityGenerator120.placeTemplateAtOrigin(
                    world, OfficialJigsawRegistry120.templateResource(piece.template.id),
                    piece.x, piece.y, piece.z, piece.rotation, targetX, targetZ,
                    piece.element.processors, piece.element.ignoreTemplateAir, null,
                    false, mirror);
            // Portals get their terrain step; bastion pieces are instead recorded as visited for
            // this chunk.
            if (portal) NetherPortalTerrain116.place(world, seed, piece.box(), targetX, targetZ);
            else BastionVisits116.get(world).record(targetX, targetZ, piece.box());
        }
        // Runs after recording, so a bastion whose piece was just recorded can be expanded in the
        // same call.
        expandVisits(world, targetX, targetZ);
    }

    /**
     * Checks the bastion jigsaw graph from its start pool and each loaded bastion template, then
     * all thirteen portal templates; a missing portal throws IllegalStateException.
     */
    public static int validateTemplates() {
        BASTIONS.validateGraph("minecraft:bastion/starts");
        for (String id : BASTIONS.loadedTemplateIds())
            FuturaAncientCityGenerator120.validateTemplateResource(
                    OfficialJigsawRegistry120.templateResource(id));
        // Indexes 1 to 10 map to portal_1 to 10, and 11 to 13 map to giant_portal_1 to 3, matching
        // the choices in layout.
        for (int index = 1; index <= 13; ++index) {
            String id = "minecraft:ruined_portal/" + (index <= 10
                    ? "portal_" + index : "giant_portal_" + (index - 10));
            if (PORTALS.template(id) == null)
                throw new IllegalStateException("Missing " + id);
            FuturaAncientCityGenerator120.validateTemplateResource(OfficialJigsawRegistry120.templateResource(id));
        }
        return BASTIONS.loadedTemplateCount() + 13;
    }
}
