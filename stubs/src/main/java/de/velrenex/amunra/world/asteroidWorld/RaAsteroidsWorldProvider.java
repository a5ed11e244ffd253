// Stand-in for AmunRa (de.velrenex.amunra.world.asteroidWorld): only what this project calls.
package de.velrenex.amunra.world.asteroidWorld;

/** The asteroid belt of the Ra system: empty space (no chunk generator), its biome source the one AmunRa's asteroid worlds name. */
public class RaAsteroidsWorldProvider extends AmunRaAsteroidWorldProvider {
    public static final micdoodle8.mods.galacticraft.api.galaxies.Planet BELT = new micdoodle8.mods.galacticraft.api.galaxies.Planet("asteroidBeltRa");

    @Override public Class<? extends net.minecraft.world.chunk.IChunkProvider> getChunkProviderClass() { return null; }
    @Override public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return null; }
    @Override public micdoodle8.mods.galacticraft.api.galaxies.CelestialBody getCelestialBody() { return BELT; }
    @Override public float getSolarSize() { return 1.0F; }
    @Override public String func_80007_l() { return "Ra Asteroids"; }
}
