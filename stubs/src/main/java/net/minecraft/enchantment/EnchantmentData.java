// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnchantmentData {
    public net.minecraft.enchantment.Enchantment field_76302_b;
    public Object field_76303_c;
    public EnchantmentData(net.minecraft.enchantment.Enchantment a0, int a1) { }
    public EnchantmentData() { }
}
