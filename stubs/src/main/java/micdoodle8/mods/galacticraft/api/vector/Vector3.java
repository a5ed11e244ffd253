// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.vector): only what this project calls.
package micdoodle8.mods.galacticraft.api.vector;

public class Vector3 implements Cloneable {
    public double x, y, z;
    public Vector3() { }
    public Vector3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vector3 scale(double a0) { x *= a0; y *= a0; z *= a0; return this; }
    public Vector3 translate(Vector3 a0) { x += a0.x; y += a0.y; z += a0.z; return this; }
    public org.lwjgl.util.vector.Vector3f toVector3f() { return new org.lwjgl.util.vector.Vector3f((float) x, (float) y, (float) z); }
    @Override public Vector3 clone() { return new Vector3(x, y, z); }
}
