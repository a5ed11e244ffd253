// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class IIcon {
    public String func_94215_i() { return null; }
    public float func_94209_e() { return 0F; }
    public float func_94212_f() { return 0F; }
    public float func_94206_g() { return 0F; }
    public float func_94210_h() { return 0F; }
    public int func_94211_a() { return 16; }
    public int func_94216_b() { return 16; }
}
