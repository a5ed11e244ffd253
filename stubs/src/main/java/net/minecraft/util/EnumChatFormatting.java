// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EnumChatFormatting {
    public static Object GRAY;
    public static Object GREEN;
    public static double RED;
    public static Object GOLD;
    public static double AQUA;
    public static double WHITE;
    public static Object YELLOW;
    public static Object DARK_RED;
    public static Object RESET;
    public static Object DARK_GRAY;
}
