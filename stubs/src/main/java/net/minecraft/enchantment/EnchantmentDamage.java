// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

/** Extra melee damage by type (0 all, 1 undead, 2 arthropods, as CombatDamage120 reads it); the project's CombatPipelineASM120 gives the amounts. */
public class EnchantmentDamage extends Enchantment {
    public final int field_77361_a;
    public EnchantmentDamage(int a0, int a1, int a2) { super(a0, a1, EnumEnchantmentType.weapon); field_77361_a = a2; }
    public float func_152376_a(int a0, net.minecraft.entity.EnumCreatureAttribute a1) {
        return 0.0F;
    }
}
