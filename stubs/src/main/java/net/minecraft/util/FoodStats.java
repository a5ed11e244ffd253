// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class FoodStats {
    /** Food tops out at 20, saturation at the food level. */
    private int foodLevel;
    private float saturation;
    public int func_75116_a() { return foodLevel; }
    /** Hungry: the food level is below full. */
    public boolean func_75121_c() { return foodLevel < 20; }
    public void func_75122_a(int a0, float a1) { foodLevel = Math.min(foodLevel + a0, 20); saturation = Math.min(saturation + a0 * a1, foodLevel); }
}
