// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnumEnchantmentType {
    public static Object armor_feet;
    public static Object weapon;
    public static Object breakable;
    public static Object armor_legs;
}
