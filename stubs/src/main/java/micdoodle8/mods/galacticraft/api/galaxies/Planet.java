// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Planet extends CelestialBody {
    protected SolarSystem parentSolarSystem;
    public Planet(String a0) { super(a0); }
    @Override public String getUnlocalizedNamePrefix() { return "planet"; }
    public Planet setParentSolarSystem(SolarSystem a0) { parentSolarSystem = a0; return this; }
    public SolarSystem getParentSolarSystem() { return parentSolarSystem; }
}
