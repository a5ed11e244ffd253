// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class IChildBody {
}
