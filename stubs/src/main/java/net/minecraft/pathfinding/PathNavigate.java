// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

/** Holds a mob's current path and its settings; vanilla path finding is not rebuilt, so no path is ever found. */
public class PathNavigate {
    private final net.minecraft.entity.EntityLiving owner;
    private final net.minecraft.world.World world;
    private PathEntity path;
    private double speed;
    private boolean avoidsWater, canSwim, avoidSun;
    public PathNavigate(net.minecraft.entity.EntityLiving a0, net.minecraft.world.World a1) { owner = a0; world = a1; }
    public void func_75489_a(double a0) { speed = a0; }
    public void func_75491_a(boolean a0) { avoidsWater = a0; }
    public void func_75495_e(boolean a0) { canSwim = a0; }
    public void func_75498_b(boolean a0) { avoidSun = a0; }
    public float func_111269_d() { net.minecraft.entity.ai.attributes.IAttributeInstance r = owner.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111265_b); return r == null ? 16.0F : (float) r.func_111126_e(); }
    /**
     * This stub always returns null, so func_75492_a and func_75497_a always return false. The
     * game searches for a path within func_111269_d's range.
     */
    public PathEntity func_75488_a(double a0, double a1, double a2) { return null; }
    public PathEntity func_75494_a(net.minecraft.entity.Entity a0) { return null; }
    public boolean func_75492_a(double a0, double a1, double a2, double a3) { return func_75484_a(func_75488_a(a0, a1, a2), a3); }
    public boolean func_75497_a(net.minecraft.entity.Entity a0, double a1) { return func_75484_a(func_75494_a(a0), a1); }
    public boolean func_75484_a(PathEntity a0, double a1) { path = a0; speed = a1; return a0 != null; }
    public PathEntity func_75505_d() { return path; }
    public boolean func_75500_f() { return path == null || path.func_75879_b(); }
    public void func_75499_g() { path = null; }
}
