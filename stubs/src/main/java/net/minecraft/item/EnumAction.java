// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class EnumAction {
    public static Object none;
    public static boolean eat;
    public static boolean drink;
    public static Object bow;
}
