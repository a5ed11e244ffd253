/*
 * Checks that turning a shipwreck template by a quarter swaps its width and depth. It also checks
 * that the keel lands along x with metadata 1 | 4 after generating into a bare World at (10, 40,
 * 10) with seed 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class WorldGenVanillaShipwreckTest {
    @Test
    void turnedWreckSwapsItsFootprintAndPlacesItsKeel() {
        World world = new World();
        WorldGenVanillaShipwreck upright = new WorldGenVanillaShipwreck(WorldGenVanillaShipwreck.OCEAN_TEMPLATES[0], 0);
        WorldGenVanillaShipwreck turned = new WorldGenVanillaShipwreck(WorldGenVanillaShipwreck.OCEAN_TEMPLATES[0], 1);
        // The turned wreck's depth equals the upright wreck's width.
        assertEquals(upright.getWidth(), turned.getDepth());
        assertTrue(turned.func_76484_a(world, new Random(0), 10, 40, 10));
        // The keel runs along the template's z, which a quarter turn lays along x.
        assertSame(Blocks.field_150364_r, world.func_147439_a(10 + 5, 40, 10 + 2));
        // The expected metadata is 1 | 4, which is 5.
        assertEquals(1 | 4, world.func_72805_g(10 + 5, 40, 10 + 2));
    }
}
