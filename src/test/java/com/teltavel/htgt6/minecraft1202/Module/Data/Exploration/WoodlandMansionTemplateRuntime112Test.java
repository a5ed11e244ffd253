/*
 * Lays out a mansion from seed 1 turned clockwise 90 degrees, places each piece's template one
 * chunk at a time and reads back blocks where the turned template should put them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.WoodlandMansionLayout112;

import java.util.List;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class WoodlandMansionTemplateRuntime112Test {
    @Test
    void turnedMansionPlacesChunkByChunk() {
        World world = new World();
        List<WoodlandMansionLayout112.Piece> pieces =
                WoodlandMansionLayout112.generate(new Random(1), WoodlandMansionLayout112.Rotation.CLOCKWISE_90);
        assertEquals("entrance", pieces.get(0).name);
        // The origin 100,100 lies in chunk 6 (100 / 16), and chunks 0 to 12 cover blocks 0 to 207,
        // so the scanned grid reaches 100 blocks below the origin and 107 above it.
        int originX = 100, baseY = 70, originZ = 100;
        for (WoodlandMansionLayout112.Piece piece : pieces) {
            WoodlandMansionTemplateRuntime112.Template template = WoodlandMansionTemplateRuntime112.load(piece.name);
            for (int cx = 0; cx <= 12; cx++) for (int cz = 0; cz <= 12; cz++) {
                // Only chunks that the turned piece touches get a placement, and each gets its own
                // Random(0), so no placement draws from a stream that another placement shares.
                if (WoodlandMansionTemplateRuntime112.intersectsChunk(template, piece, originX, originZ, cx, cz))
                    WoodlandMansionTemplateRuntime112.placeInChunk(world, template, piece, originX, baseY, originZ, cx, cz, new Random(0));
            }
        }
        // Entrance floor corner stays at the origin; the chest marker (3,1,6) turns to (-6,1,3).
        assertSame(Blocks.field_150344_f, world.func_147439_a(100, 70, 100));
        // The floor block's metadata must come through as 5, not only its block.
        assertEquals(5, world.func_72805_g(100, 70, 100));
        assertSame(Blocks.field_150486_ae, world.func_147439_a(94, 71, 103));
    }
}
