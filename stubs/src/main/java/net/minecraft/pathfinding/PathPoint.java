// Stand-in for Minecraft (net.minecraft.pathfinding): only what this project calls.
package net.minecraft.pathfinding;

public class PathPoint {
    public int field_75839_a;
    public int field_75837_b;
    public int field_75838_c;
}
