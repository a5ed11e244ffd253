// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.vector): only what this project calls.
package micdoodle8.mods.galacticraft.api.vector;

public class Vector3 implements Cloneable {
    public double x, y, z;
    public Vector3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public org.lwjgl.util.vector.Vector3f toVector3f() { return new org.lwjgl.util.vector.Vector3f((float) x, (float) y, (float) z); }
}
