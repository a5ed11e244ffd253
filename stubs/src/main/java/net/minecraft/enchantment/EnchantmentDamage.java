// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

/** Extra melee damage: type 0 against all, 1 against the undead, 2 against arthropods. */
public class EnchantmentDamage extends Enchantment {
    public final int field_77361_a;
    public EnchantmentDamage(int a0, int a1, int a2) { super(a0, a1, EnumEnchantmentType.weapon); field_77361_a = a2; }
    public float func_152376_a(int a0, net.minecraft.entity.EnumCreatureAttribute a1) {
        if (field_77361_a == 0) return a0 * 1.25F;
        if (field_77361_a == 1 && a1 == net.minecraft.entity.EnumCreatureAttribute.UNDEAD) return a0 * 2.5F;
        if (field_77361_a == 2 && a1 == net.minecraft.entity.EnumCreatureAttribute.ARTHROPOD) return a0 * 2.5F;
        return 0.0F;
    }
}
