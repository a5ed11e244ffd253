// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public interface IChildBody {
    Planet getParentPlanet();
}
