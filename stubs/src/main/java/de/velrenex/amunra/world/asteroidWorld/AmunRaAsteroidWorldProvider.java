// Stand-in for AmunRa (de.velrenex.amunra.world.asteroidWorld): only what this project calls.
package de.velrenex.amunra.world.asteroidWorld;

/** An asteroid belt dimension of AmunRa's systems. */
public abstract class AmunRaAsteroidWorldProvider extends micdoodle8.mods.galacticraft.planets.asteroids.dimension.WorldProviderAsteroids {
    @Override public Class<? extends net.minecraft.world.biome.WorldChunkManager> getWorldChunkManagerClass() { return de.velrenex.amunra.world.AmunraWorldChunkManager.class; }
}
