/*
 * Tests GT6OreGrid.route, which turns a WorldProvider into a Route carrying its ore lists,
 * generator lists, a type number and a name, or null. No game is started: the test builds the
 * providers by hand as plain surface providers with a chosen dimension and hell flag,
 * Galacticraft-style providers naming a celestial body, a zero-gravity one and a Mars subclass.
 * assertSame checks that route hands out the shared CS lists themselves.
 */
package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.*;

import gregapi.data.CS;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;
import micdoodle8.mods.galacticraft.api.world.IZeroGDimension;
import micdoodle8.mods.galacticraft.planets.mars.dimension.WorldProviderMars;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import org.junit.jupiter.api.Test;

/** Each dimension takes the GT6 ore lists of its kind; zero-gravity and unknown dimensions get none. */
class GT6OreGridTest {
    /**
     * Galacticraft provider whose body is built from the given name, or left null when the name is
     * null; its dimension field is fixed at 40 in the constructor.
     */
    static class Space extends WorldProvider implements IGalacticraftWorldProvider {
        final CelestialBody body;
        Space(String body) { this.body = body == null ? null : new CelestialBody(body); field_76574_g = 40; }
        public CelestialBody getCelestialBody() { return body; }
        public float getSolarSize() { return 1F; }
    }

    /**
     * The body "orbit" is not null, so the null route for this class comes from the zero-gravity
     * interface and not from a missing body.
     */
    static class ZeroG extends Space implements IZeroGDimension { ZeroG() { super("orbit"); } }

    /**
     * Its body is null, just as Space(null)'s is, yet it routes to type 3 and not 5, so the 3
     * comes from the provider being a Mars one; the chunk classes are stubbed to null so it can be
     * built without a game.
     */
    static class Mars extends WorldProviderMars {
        Mars() { field_76574_g = 41; }
        public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return null; }
        public Class<? extends IChunkProvider> getChunkProviderClass() { return null; }
        public CelestialBody getCelestialBody() { return null; }
        public float getSolarSize() { return 1F; }
    }

    /**
     * The dimension number and the hell flag are the only things set, so these checks isolate how
     * route uses those two values.
     */
    private static WorldProvider surface(int dim, boolean hell) {
        WorldProvider provider = new WorldProviderSurface();
        provider.field_76574_g = dim;
        provider.field_76575_d = hell;
        return provider;
    }

    @Test
    void routesEachDimensionToTheOreListsOfItsKind() {
        GT6OreGrid.Route overworld = GT6OreGrid.route(surface(0, false));
        assertSame(CS.ORE_OVERWORLD, overworld.ores);
        assertEquals(0, overworld.type);
        // Dimension 7 is not the Nether's number, but with the hell flag set it still gets the
        // Nether list and type -1.
        GT6OreGrid.Route hot = GT6OreGrid.route(surface(7, true));
        assertSame(CS.ORE_NETHER, hot.ores);
        assertEquals(-1, hot.type);
        assertSame(CS.ORE_END, GT6OreGrid.route(surface(1, false)).ores);
        // Dimension 42 has no hell flag and is not one of the numbers above, so it gets no route.
        assertNull(GT6OreGrid.route(surface(42, false)));

        assertEquals("MOON", GT6OreGrid.route(new Space("MOON")).name);
        assertEquals(3, GT6OreGrid.route(new Mars()).type);
        // A body name such as "titan" that is not the moon still gets the shared planet
        // generators.
        GT6OreGrid.Route planet = GT6OreGrid.route(new Space("titan"));
        assertSame(CS.GEN_PLANETS, planet.generators);
        assertEquals(5, GT6OreGrid.route(new Space(null)).type);
        assertNull(GT6OreGrid.route(new ZeroG()));
    }
}
