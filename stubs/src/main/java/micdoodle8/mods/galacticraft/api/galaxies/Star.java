// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Star {
    public void setBodyIcon(Object a0) { }
    public Object getName() { return null; }
    public void setParentSolarSystem(micdoodle8.mods.galacticraft.api.galaxies.SolarSystem a0) { }
    public void setRelativeSize(float a0) { }
    public void setRelativeOrbitTime(float a0) { }
    public void setUnreachable() { }
    public void setTierRequired(int a0) { }
    public micdoodle8.mods.galacticraft.api.galaxies.SolarSystem getParentSolarSystem() { return null; }
}
