// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

public class PathPoint {
    public int field_75839_a;
    public int field_75837_b;
    public int field_75838_c;
    public PathPoint(int a0, int a1, int a2) { field_75839_a = a0; field_75837_b = a1; field_75838_c = a2; }
}
