// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class WeightedRandom {
    public static Object func_76271_a(java.util.Random a0, java.util.List a1) { return null; }
}
