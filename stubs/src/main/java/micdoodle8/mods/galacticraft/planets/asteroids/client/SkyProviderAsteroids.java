// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.planets.asteroids.client): only what this project calls.
package micdoodle8.mods.galacticraft.planets.asteroids.client;

public class SkyProviderAsteroids {
}
