// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_74335_Z;
    public boolean field_74337_g;
    public void func_74303_b() { }
    public static class Options {
    }
    public boolean field_74319_N;
    public boolean field_74330_P;
    public java.util.List field_74324_K;
    public Object field_74313_G;
    public Object field_151456_ac;
    public Object field_74318_M;
    public Object field_82881_y;
    public Object field_74333_Y;
    public Object func_74297_c(Object a0) { return null; }
    public void func_74306_a(Object a0, int a1) { }
    public int func_151438_a(Object a0) { return 0; }
}
