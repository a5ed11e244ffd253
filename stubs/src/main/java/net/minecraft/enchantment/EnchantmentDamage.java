// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnchantmentDamage {
}
