// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class Achievement extends net.minecraft.stats.StatBase {
    public Object field_75990_d;
    public Object field_75993_a;
    public Object field_75991_b;
    public void func_75987_b() { }
    public void func_75971_g() { }
    public net.minecraft.util.IChatComponent func_150951_e() { return null; }
}
