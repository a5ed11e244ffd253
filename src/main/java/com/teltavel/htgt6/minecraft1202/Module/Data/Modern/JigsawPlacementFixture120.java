/*
 * Checks the jigsaw placement runtime against a fixed contract. It generates a small road
 * structure from two 3x3x3 templates, folds each piece's template id, position, rotation and depth
 * plus the rejected count into a 64-bit FNV-1a hash, and compares the result with EXPECTED. It
 * then checks terrain junction bookkeeping, that a rigid child of a terrain-matching parent meets
 * the surface at the connecting jigsaw, that a feature element attached through a bottom jigsaw
 * keeps its position across save and load and is absent from legacy generation, and per-block
 * terrain-matching projection. main prints the hash in hex.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class JigsawPlacementFixture120 {
    /**
     * Any change to piece order, coordinates, rotation, depth or rejected count changes this
     * value.
     */
    private static final long EXPECTED = -3764427915056115396L;

    /**
     * Returns the hash once every check passes; the first failed check throws an
     * IllegalStateException.
     */
    public static long assertContract() {
        Map<String, JigsawPlacementRuntime120.Template> templates = new HashMap<>();
        Map<String, JigsawPlacementRuntime120.Pool> pools = new HashMap<>();
        // The west connector sits at local x 0 and the east one at x 2, both at y 1, z 1, facing
        // out of the box with UP on top and an ALIGNED joint, and both target fixture:road_pool,
        // so every road piece can chain further roads.
        JigsawPlacementRuntime120.Connector west = connector(0, JigsawPlacementRuntime120.Direction.WEST);
        JigsawPlacementRuntime120.Connector east = connector(2, JigsawPlacementRuntime120.Direction.EAST);
        templates.put("fixture:start", new JigsawPlacementRuntime120.Template("fixture:start", 3, 3, 3, 0,
                Arrays.asList(west, east)));
        templates.put("fixture:road", new JigsawPlacementRuntime120.Template("fixture:road", 3, 3, 3, 0,
                Arrays.asList(west, east)));
        JigsawPlacementRuntime120.Element start = new JigsawPlacementRuntime120.Element("fixture:start",
                JigsawPlacementRuntime120.Projection.RIGID, Collections.<String>emptyList());
        JigsawPlacementRuntime120.Element road = new JigsawPlacementRuntime120.Element("fixture:road",
                JigsawPlacementRuntime120.Projection.RIGID,
                Collections.singletonList("fixture:processor"));
        pools.put("fixture:start_pool", new JigsawPlacementRuntime120.Pool("fixture:start_pool",
                "minecraft:empty", Collections.singletonList(
                new JigsawPlacementRuntime120.Weighted(start, 1))));
        pools.put("fixture:road_pool", new JigsawPlacementRuntime120.Pool("fixture:road_pool",
                "minecraft:empty", Collections.singletonList(
                new JigsawPlacementRuntime120.Weighted(road, 1))));
        // Backed by the two maps, so unknown ids return null, and pools added to the map later are
        // visible.
        JigsawPlacementRuntime120.Registry registry = new JigsawPlacementRuntime120.Registry() {
            @Override
            public JigsawPlacementRuntime120.Pool pool(String id) {
                return pools.get(id);
            }

            @Override
            public JigsawPlacementRuntime120.Template template(String id) {
                return templates.get(id);
            }
        };
        // The terrain is flat at 64, and the seed 4610 with origin 0,64,0 is fixed so the hash
        // stays reproducible.
        JigsawPlacementRuntime120.Result result = JigsawPlacementRuntime120.generate(registry,
                new JigsawPlacementRuntime120.Terrain() {
                    @Override
                    public int surfaceY(int x, int z) {
                        return 64;
                    }
                }, "fixture:start_pool", 4610L, 0, 64, 0, 3, 32);
        long hash = 0xcbf29ce484222325L;
        // Pieces are hashed in result order, so reordering alone changes the hash.
        for (JigsawPlacementRuntime120.Piece piece : result.pieces) {
            hash = fnv(hash, piece.template.id.hashCode());
            hash = fnv(hash, piece.x);
            hash = fnv(hash, piece.y);
            hash = fnv(hash, piece.z);
            hash = fnv(hash, piece.rotation);
            hash = fnv(hash, piece.depth);
        }
        hash = fnv(hash, result.rejectedByBoundsOrCollision);
        // On flat ground at 64, every recorded junction must sit at y 64.
        int junctionCount = 0;
        for (JigsawPlacementRuntime120.Piece piece : result.pieces) {
            junctionCount += piece.junctions.size();
            for (JigsawPlacementRuntime120.Junction junction : piece.junctions) {
                if (junction.y != 64) throw new IllegalStateException("Rigid junction not at structure ground plane");
            }
        }
        // Each non-start piece joins through one connection recorded on both sides, so 3 pieces
        // must carry 4 junctions.
        if (!result.modernTerrain || junctionCount != 2 * (result.pieces.size() - 1)) {
            throw new IllegalStateException("Jigsaw connections must record both terrain junctions");
        }
        if (hash != EXPECTED) {
            throw new IllegalStateException("Jigsaw fixture changed: expected "
                    + Long.toHexString(EXPECTED) + ", got " + Long.toHexString(hash));
        }
        // Shares the maps and registry, so the pool added there is found by this registry.
        assertTerrainMatchingParentProjectsRigidChild(templates, pools, registry, road);
        assertFeatureConnector();
        // The surface is 80+x-z, so at x 2, z 3 it is 79, and the projected block must report that
        // height.
        JigsawPlacementRuntime120.Terrain blockSlope = new JigsawPlacementRuntime120.Terrain() {
            @Override
            public int surfaceY(int x, int z) {
                return 80 + x - z;
            }
        };
        if (FuturaAncientCityGenerator120.terrainMatchedBlockY(blockSlope, 2, 5, 3) != 79) {
            throw new IllegalStateException("terrain-matching blocks were not individually gravity projected");
        }
        return hash;
    }


    /**
     * The root is a 3x1x3 pad with one rollable connector at its center facing UP, named
     * minecraft:bottom and targeting fixture:trees.
     */
    private static void assertFeatureConnector() {
        JigsawPlacementRuntime120.Template root = new JigsawPlacementRuntime120.Template(
                "fixture:tree_pad", 3, 1, 3, 1,
                Collections.singletonList(new JigsawPlacementRuntime120.Connector(1, 0, 1,
                        JigsawPlacementRuntime120.Direction.UP,
                        JigsawPlacementRuntime120.Direction.NORTH,
                        JigsawPlacementRuntime120.Joint.ROLLABLE,
                        "minecraft:empty", "minecraft:bottom", "fixture:trees")));
        final JigsawPlacementRuntime120.Element start = new JigsawPlacementRuntime120.Element(root.id,
                JigsawPlacementRuntime120.Projection.RIGID, Collections.<String>emptyList());
        JigsawPlacementRuntime120.Registry registry = new JigsawPlacementRuntime120.Registry() {
            @Override public JigsawPlacementRuntime120.Template template(String id) {
                return root.id.equals(id) ? root : null;
            }
            // minecraft:empty yields an empty pool that falls back to itself, fixture:start yields
            // the pad, and every other id, fixture:trees included, yields a single oak feature
            // element.
            @Override public JigsawPlacementRuntime120.Pool pool(String id) {
                if ("minecraft:empty".equals(id)) return new JigsawPlacementRuntime120.Pool(id, id, Collections.<JigsawPlacementRuntime120.Weighted>emptyList());
                JigsawPlacementRuntime120.Element element = "fixture:start".equals(id) ? start
                        : JigsawPlacementRuntime120.Element.feature("minecraft:oak",
                        JigsawPlacementRuntime120.Projection.RIGID);
                return new JigsawPlacementRuntime120.Pool(id, "minecraft:empty",
                        Collections.singletonList(new JigsawPlacementRuntime120.Weighted(element, 1)));
            }
        };
        JigsawPlacementRuntime120.Terrain terrain = new JigsawPlacementRuntime120.Terrain() {
            @Override public int surfaceY(int x, int z) { return 64; }
        };
        // For all 32 seeds the tree must land at -19,65,11, which is the origin -20,64,10 plus the
        // connector offset 1,0,1 plus one block up.
        for (int seed = 0; seed < 32; ++seed) {
            JigsawPlacementRuntime120.Result result = JigsawPlacementRuntime120.generate(registry, terrain,
                    "fixture:start", seed, -20, 64, 10, 1, 16);
            if (result.pieces.size() != 2) throw new IllegalStateException("Feature pool never attached its virtual bottom jigsaw");
            JigsawPlacementRuntime120.Piece tree = result.pieces.get(1);
            if (tree.element.kind != JigsawPlacementRuntime120.ElementKind.FEATURE
                    || tree.x != -19 || tree.y != 65 || tree.z != 11) {
                throw new IllegalStateException("Feature placement lost rotated parent anchor");
            }
            // The plan is saved and loaded again, and the feature id and position must survive.
            JigsawPlacementRuntime120.Piece saved = JigsawPlacementRuntime120.load(
                    JigsawPlacementRuntime120.save(result)).pieces.get(1);
            if (!"minecraft:oak".equals(saved.element.feature) || saved.x != tree.x
                    || saved.y != tree.y || saved.z != tree.z) {
                throw new IllegalStateException("Feature plan changed after reload");
            }
            // Legacy generation with the same inputs must keep only the pad.
            if (JigsawPlacementRuntime120.generateLegacy(registry, terrain, "fixture:start", seed,
                    -20, 64, 10, 1, 16, null, false).pieces.size() != 1) {
                throw new IllegalStateException("Existing village reconstruction changed after feature fix");
            }
        }
    }

    /**
     * Runs a terrain-matching start over the surface 70+3x+5z and checks where its rigid child
     * attaches.
     */
    private static void assertTerrainMatchingParentProjectsRigidChild(
            Map<String, JigsawPlacementRuntime120.Template> templates,
            Map<String, JigsawPlacementRuntime120.Pool> pools,
            JigsawPlacementRuntime120.Registry registry,
            JigsawPlacementRuntime120.Element rigidChild) {
        JigsawPlacementRuntime120.Element projectedStart = new JigsawPlacementRuntime120.Element(
                "fixture:start", JigsawPlacementRuntime120.Projection.TERRAIN_MATCHING,
                Collections.<String>emptyList());
        pools.put("fixture:projected_start", new JigsawPlacementRuntime120.Pool(
                "fixture:projected_start", "minecraft:empty",
                Collections.singletonList(new JigsawPlacementRuntime120.Weighted(projectedStart, 1))));
        JigsawPlacementRuntime120.Terrain slope = new JigsawPlacementRuntime120.Terrain() {
            @Override public int surfaceY(int x, int z) { return 70 + x * 3 + z * 5; }
        };
        JigsawPlacementRuntime120.Result projected = JigsawPlacementRuntime120.generate(registry,
                slope, "fixture:projected_start", 4610L, 0, 70, 0, 1, 32);
        if (projected.pieces.size() < 2) throw new IllegalStateException("terrain-matching parent rejected its rigid child");
        JigsawPlacementRuntime120.Piece parent = projected.pieces.get(0);
        JigsawPlacementRuntime120.Piece child = projected.pieces.get(1);
        // The child's first junction must sit at its box's minY plus groundLevelDelta.
        if (child.junctions.isEmpty() || child.junctions.get(0).y != child.box().minY + child.groundLevelDelta)
            throw new IllegalStateException("Projected child terrain junction lost its ground plane");
        boolean matched = false;
        // A pair matches when one front step from the parent connector reaches the child connector
        // and their fronts are opposite; the child connector's y must equal the surface at the
        // parent connector's column, e.g. 70+6+5 = 81 at x 2, z 1.
        for (JigsawPlacementRuntime120.Connector from : parent.worldConnectors()) {
            for (JigsawPlacementRuntime120.Connector to : child.worldConnectors()) {
                if (from.x + from.front.dx == to.x && from.z + from.front.dz == to.z
                        && from.front.opposite() == to.front) {
                    matched = true;
                    if (to.y != slope.surfaceY(from.x, from.z))
                        throw new IllegalStateException("rigid child was not projected from its terrain-matching parent");
                }
            }
        }
        if (!matched) throw new IllegalStateException("projected fixture child junction missing");
    }

    /**
     * Builds the shared road connector at local (x, 1, 1) with the given front.
     */
    private static JigsawPlacementRuntime120.Connector connector(int x,
            JigsawPlacementRuntime120.Direction front) {
        return new JigsawPlacementRuntime120.Connector(x, 1, 1, front,
                JigsawPlacementRuntime120.Direction.UP,
                JigsawPlacementRuntime120.Joint.ALIGNED, "minecraft:road", "minecraft:road",
                "fixture:road_pool");
    }

    /**
     * The int is sign-extended to long before the XOR, and the multiply wraps on overflow.
     */
    private static long fnv(long hash, int value) {
        return (hash ^ value) * 0x100000001b3L;
    }

    public static void main(String[] ignored) {
        System.out.println(Long.toHexString(assertContract()));
    }

    private JigsawPlacementFixture120() {
    }
}
