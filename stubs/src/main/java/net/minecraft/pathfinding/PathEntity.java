// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

public class PathEntity {
    private final PathPoint[] points;
    private int index;
    public PathEntity(PathPoint[] a0) { points = a0; }
    public PathEntity() { this(new PathPoint[0]); }
    public boolean func_75879_b() { return index >= points.length; }
    public net.minecraft.util.Vec3 func_75878_a(net.minecraft.entity.EntityLiving a0) { if (func_75879_b()) return null; PathPoint p = points[index]; return net.minecraft.util.Vec3.func_72443_a(p.field_75839_a + 0.5D, p.field_75837_b, p.field_75838_c + 0.5D); }
    public void func_75875_a() { index++; }
    public net.minecraft.pathfinding.PathPoint func_75870_c() { return points.length == 0 ? null : points[points.length - 1]; }
    /**
     * This stub always returns false. In the game, it compares the vector with the path's last
     * point.
     */
    public boolean func_75880_b(net.minecraft.util.Vec3 a0) { return false; }
    public double func_75874_d() { return points.length; }
    public net.minecraft.pathfinding.PathPoint func_75877_a(int a0) { return points[a0]; }
    public int func_75873_e() { return index; }
}
