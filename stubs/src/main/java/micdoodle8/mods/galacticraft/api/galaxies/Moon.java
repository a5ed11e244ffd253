// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Moon extends CelestialBody implements IChildBody {
    protected Planet parentPlanet;
    public Moon(String a0) { super(a0); }
    @Override public String getUnlocalizedNamePrefix() { return "moon"; }
    public Moon setParentPlanet(Planet a0) { parentPlanet = a0; return this; }
    @Override public Planet getParentPlanet() { return parentPlanet; }
}
