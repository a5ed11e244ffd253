// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int func_151525_a() { return ordinal(); }
    public static EnumDifficulty func_151523_a(int a0) { return values()[a0 % values().length]; }
    public String func_151526_b() { return "options.difficulty." + name().toLowerCase(java.util.Locale.ROOT); }
}
