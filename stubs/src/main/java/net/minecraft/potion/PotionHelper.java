// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class PotionHelper {
    public static Object func_77917_b(int a0, boolean a1) { return null; }
}
