// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class FoodStats {
    private int foodLevel = 20;
    private float saturation = 5.0F;
    public int func_75116_a() { return foodLevel; }
    public boolean func_75121_c() { return foodLevel < 20; }
    public void func_75122_a(int a0, float a1) { foodLevel = Math.min(a0 + foodLevel, 20); saturation = Math.min(saturation + a0 * a1 * 2.0F, foodLevel); }
}
