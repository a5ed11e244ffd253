// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

public class PathNavigate {
    public void func_75499_g() { }
    public void func_75492_a(double a0, double a1, double a2, double a3) { }
    public boolean func_75500_f() { return false; }
}
