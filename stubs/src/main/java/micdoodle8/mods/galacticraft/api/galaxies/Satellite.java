// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Satellite extends CelestialBody implements IChildBody {
    protected Planet parentPlanet;
    public Satellite(String a0) { super(a0); }
    @Override public String getUnlocalizedNamePrefix() { return "satellite"; }
    protected int dimensionIdStatic = -1;
    /** A space station has one dimension for stations in orbit and one for the static station. */
    public void setDimensionInfo(int a0, int a1, Class<? extends net.minecraft.world.WorldProvider> a2) { setDimensionInfo(a0, a2); dimensionIdStatic = a1; }
    @Override public Planet getParentPlanet() { return parentPlanet; }
}
