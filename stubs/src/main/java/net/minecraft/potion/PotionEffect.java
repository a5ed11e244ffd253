// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class PotionEffect {
    public double func_76459_b() { return 0D; }
    public int func_76458_c() { return 0; }
    public Object func_76453_d() { return null; }
    public Object func_76456_a() { return null; }
}
