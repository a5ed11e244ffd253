package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120.*;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** Jigsaw rules: quarter turns, weighted picks, the depth limit, the bounds and no overlaps. */
class JigsawPlacementRuntime120Test {
    private static final Element HALL = new Element("hall", Projection.RIGID, List.of());
    private static final Template TEMPLATE = new Template("hall", 3, 2, 5, 0, List.of(
            new Connector(1, 0, 4, Direction.SOUTH, Direction.UP, Joint.ALIGNED, "a", "a", "p"),
            new Connector(1, 0, 0, Direction.NORTH, Direction.UP, Joint.ALIGNED, "a", "a", "p")));
    private static final Registry REGISTRY = new Registry() {
        public Pool pool(String id) { return id.equals("p") ? new Pool("p", "none", List.of(new Weighted(HALL, 1))) : null; }
        public Template template(String id) { return id.equals("hall") ? TEMPLATE : null; }
    };

    @Test
    void turnsSwapTheFootprintAndWeightsPickInOrder() {
        Connector turned = TEMPLATE.rotatedConnectors(1, 10, 64, 20).get(1);
        // One clockwise turn in a 3 by 5 footprint sends (1, 0) to (4, 1); north becomes east.
        assertEquals(List.of(14, 64, 21), List.of(turned.x, turned.y, turned.z));
        assertSame(Direction.EAST, turned.front);
        Box box = new Piece(TEMPLATE, HALL, 1, 0, 0, 0, 0).box();
        assertEquals(List.of(4, 1, 2), List.of(box.maxX, box.maxY, box.maxZ));

        Element light = new Element("light", Projection.RIGID, List.of());
        Pool pool = new Pool("w", null, List.of(new Weighted(HALL, 3), new Weighted(light, 1)));
        assertSame(HALL, pool.random(fixed(2)));
        assertSame(light, pool.random(fixed(3)));
        assertThrows(IllegalArgumentException.class, () -> new Weighted(HALL, 0));
    }

    @Test
    void growthStopsAtTheDepthLimitInsideTheBounds() {
        Terrain flat = (x, z) -> 64;
        assertEquals(1, JigsawPlacementRuntime120.generate(REGISTRY, flat, "p", 5L, 0, 64, 0, 0, 80).pieces.size());
        Result result = JigsawPlacementRuntime120.generate(REGISTRY, flat, "p", 5L, 0, 64, 0, 3, 80);
        assertEquals(7, result.pieces.size());
        for (Piece a : result.pieces) {
            assertTrue(a.depth <= 3);
            for (Piece b : result.pieces) if (a != b) assertFalse(a.box().intersects(b.box()));
        }
        Result tight = JigsawPlacementRuntime120.generate(REGISTRY, flat, "p", 5L, 0, 64, 0, 3, 7);
        assertTrue(tight.pieces.size() < 7 && tight.rejectedByBoundsOrCollision > 0);
        assertThrows(IllegalArgumentException.class, () -> JigsawPlacementRuntime120.generate(REGISTRY, flat, "p", 5L, 0, 64, 0, 21, 80));
        assertThrows(MissingDataException.class, () -> JigsawPlacementRuntime120.generate(REGISTRY, flat, "q", 5L, 0, 64, 0, 3, 80));
    }

    private static Random fixed(int draw) {
        return new Random() { @Override public int nextInt(int bound) { return draw; } };
    }
}
