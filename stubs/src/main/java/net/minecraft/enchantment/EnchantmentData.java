// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnchantmentData extends net.minecraft.util.WeightedRandom.Item {
    public final Enchantment field_76302_b;
    public final int field_76303_c;
    public EnchantmentData(Enchantment a0, int a1) { super(a0.func_77324_c()); field_76302_b = a0; field_76303_c = a1; }
}
