// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

public class PathEntity {
    public boolean func_75879_b() { return false; }
    public net.minecraft.util.Vec3 func_75878_a(net.minecraft.entity.EntityLiving a0) { return null; }
    public void func_75875_a() { }
    public net.minecraft.pathfinding.PathPoint func_75870_c() { return null; }
    public boolean func_75880_b(net.minecraft.util.Vec3 a0) { return false; }
    public double func_75874_d() { return 0D; }
    public net.minecraft.pathfinding.PathPoint func_75877_a(int a0) { return null; }
    public int func_75873_e() { return 0; }
}
