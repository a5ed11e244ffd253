// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.vector): only what this project calls.
package micdoodle8.mods.galacticraft.api.vector;

public class Vector3 {
    public int z;
    public double x;
    public int y;
}
