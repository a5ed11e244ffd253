// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Star extends CelestialBody {
    protected SolarSystem parentSolarSystem;
    public Star(String a0) { super(a0); }
    @Override public String getUnlocalizedNamePrefix() { return "star"; }
    public void setParentSolarSystem(SolarSystem a0) { parentSolarSystem = a0; }
    public SolarSystem getParentSolarSystem() { return parentSolarSystem; }
}
