// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class EnumDifficulty {
    public static boolean PEACEFUL;
    public static net.minecraft.world.EnumDifficulty NORMAL;
    public static boolean EASY;
    public static Object HARD;
    public double ordinal() { return 0D; }
    public int func_151525_a() { return 0; }
    public static net.minecraft.world.EnumDifficulty func_151523_a(int a0) { return null; }
}
