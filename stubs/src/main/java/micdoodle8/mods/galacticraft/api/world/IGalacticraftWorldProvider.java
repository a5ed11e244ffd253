// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.world): only what this project calls.
package micdoodle8.mods.galacticraft.api.world;

public class IGalacticraftWorldProvider {
    public double getSolarSize() { return 0D; }
    public micdoodle8.mods.galacticraft.api.galaxies.CelestialBody getCelestialBody() { return null; }
}
