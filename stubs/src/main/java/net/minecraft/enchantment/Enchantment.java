// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

/** An enchantment kind, registered by its number in field_77331_b. */
public class Enchantment {
    public static final Enchantment[] field_77331_b = new Enchantment[256];
    // Numbered in order (the project reads their numbers only from these fields); weight 1 each.
    public static final Enchantment field_77332_c = new Enchantment(0, 1, EnumEnchantmentType.armor).func_77322_b("protect.all");
    public static final Enchantment field_77338_j = new EnchantmentDamage(1, 1, 0).func_77322_b("damage.all");
    public static final Enchantment field_77337_m = new Enchantment(2, 1, EnumEnchantmentType.weapon).func_77322_b("knockback");
    public static final Enchantment field_77334_n = new Enchantment(3, 1, EnumEnchantmentType.weapon).func_77322_b("fire");
    public static final Enchantment field_77349_p = new Enchantment(4, 1, EnumEnchantmentType.digger).func_77322_b("digging");
    public static final Enchantment field_77348_q = new Enchantment(5, 1, EnumEnchantmentType.digger).func_77322_b("untouching");
    public static final Enchantment field_77342_w = new Enchantment(6, 1, EnumEnchantmentType.breakable).func_77322_b("durability");
    public static final Enchantment field_77346_s = new Enchantment(7, 1, EnumEnchantmentType.digger).func_77322_b("lootBonusDigger");
    public final int field_77352_x;
    private final int weight;
    public EnumEnchantmentType field_77351_y;
    protected String field_77350_z;
    public Enchantment(int a0, int a1, EnumEnchantmentType a2) {
        if (field_77331_b[a0] != null) throw new IllegalArgumentException("Duplicate enchantment id! " + a0);
        field_77352_x = a0; weight = a1; field_77351_y = a2;
        field_77331_b[a0] = this;
    }
    public int func_77324_c() { return weight; }
    public Enchantment func_77322_b(String a0) { field_77350_z = a0; return this; }
    public String func_77320_a() { return "enchantment." + field_77350_z; }
    public int func_77319_d() { return 1; }
    public int func_77325_b() { return 1; }
    /** Enchantability range of level a0: the level itself (the project's enchantments give their own). */
    public int func_77321_a(int a0) { return a0; }
    public int func_77317_b(int a0) { return func_77321_a(a0); }
    public boolean func_77326_a(Enchantment a0) { return this != a0; }
    public boolean func_92089_a(net.minecraft.item.ItemStack a0) { return field_77351_y.func_77557_a(a0.func_77973_b()); }
    public boolean canApplyAtEnchantingTable(net.minecraft.item.ItemStack a0) { return func_92089_a(a0); }
    public boolean isAllowedOnBooks() { return true; }
    /** Extra melee damage at the level against a creature of the attribute. */
    public float func_152376_a(int a0, net.minecraft.entity.EnumCreatureAttribute a1) { return 0.0F; }
}
