// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class FoodStats {
    // The project states no full food level, so the level only adds up what is eaten and never fills.
    private int foodLevel;
    private float saturation;
    public int func_75116_a() { return foodLevel; }
    public boolean func_75121_c() { return true; }
    public void func_75122_a(int a0, float a1) { foodLevel += a0; saturation += a0 * a1; }
}
