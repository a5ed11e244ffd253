// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

/** A star system of a galaxy, placed on the galaxy map. */
public class SolarSystem {
    protected final String systemName;
    protected String unlocalizedGalaxyName;
    protected Star mainStar;
    protected micdoodle8.mods.galacticraft.api.vector.Vector3 mapPosition;
    public SolarSystem(String a0, String a1) { systemName = a0; unlocalizedGalaxyName = a1; }
    public String getName() { return systemName; }
    public String getUnlocalizedName() { return "solarsystem." + systemName; }
    public String getLocalizedName() { return net.minecraft.util.StatCollector.func_74838_a(getUnlocalizedName()); }
    public String getUnlocalizedParentGalaxyName() { return "galaxy." + unlocalizedGalaxyName; }
    public SolarSystem setMapPosition(micdoodle8.mods.galacticraft.api.vector.Vector3 a0) { mapPosition = a0; return this; }
    public micdoodle8.mods.galacticraft.api.vector.Vector3 getMapPosition() { return mapPosition; }
    public SolarSystem setMainStar(Star a0) { mainStar = a0; return this; }
    public Star getMainStar() { return mainStar; }
}
