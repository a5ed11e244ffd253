// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.world): only what this project calls.
package micdoodle8.mods.galacticraft.api.world;

/** A Galacticraft dimension: the body it belongs to and its space figures. */
public interface IGalacticraftWorldProvider {
    micdoodle8.mods.galacticraft.api.galaxies.CelestialBody getCelestialBody();
    float getSolarSize();
}
