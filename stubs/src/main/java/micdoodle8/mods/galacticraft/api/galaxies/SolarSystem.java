// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class SolarSystem {
    public String getUnlocalizedParentGalaxyName() { return null; }
    public void setMapPosition(Object a0) { }
    public void setMainStar(Object a0) { }
    public micdoodle8.mods.galacticraft.api.galaxies.Star getMainStar() { return null; }
    public Object getName() { return null; }
    public micdoodle8.mods.galacticraft.api.vector.Vector3 getMapPosition() { return null; }
}
