// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class Planet {
    public boolean getReachable() { return false; }
    public int getTierRequirement() { return 0; }
    public Object getName() { return null; }
    public Object getParentSolarSystem() { return null; }
}
