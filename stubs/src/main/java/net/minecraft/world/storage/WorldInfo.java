// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class WorldInfo {
    public void func_76080_g(int a0) { }
    public void func_76090_f(int a0) { }
    public void func_76084_b(boolean a0) { }
    public void func_76069_a(boolean a0) { }
    public Object func_76065_j() { return null; }
    public Object func_76063_b() { return null; }
    public boolean func_76089_r() { return false; }
    public Object func_76086_u() { return null; }
    public Object func_82571_y() { return null; }
    public net.minecraft.world.WorldType func_76067_t() { return null; }
    public boolean func_76093_s() { return false; }
    public Object func_76077_q() { return null; }
}
