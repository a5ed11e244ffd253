// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class FishingHooks {
    public static Object getFishableCategory(float a0, int a1, int a2) { return null; }
}
