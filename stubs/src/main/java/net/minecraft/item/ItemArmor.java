// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemArmor extends net.minecraft.item.Item {
    public final int field_77881_a;
    public final int field_77879_b;
    private final ArmorMaterial material;
    public ItemArmor(ArmorMaterial a0, int a1, int a2) { material = a0; field_77879_b = a1; field_77881_a = a2; func_77625_d(1); func_77656_e(a0.func_78046_a(a2)); }
    public ArmorMaterial func_82812_d() { return material; }
    /** Armour materials by name; mods add their own (see EnumHelper.addArmorMaterial). */
    public static final class ArmorMaterial {
        // The project names GOLD (piglins) and states none of its values.
        public static final ArmorMaterial GOLD = new ArmorMaterial("GOLD", 0, new int[4], 0);
        private final String name;
        private final int durability, enchantability;
        private final int[] reduction;
        public net.minecraft.item.Item customCraftingMaterial;
        public ArmorMaterial(String name, int durability, int[] reduction, int enchantability) { this.name = name; this.durability = durability; this.reduction = reduction; this.enchantability = enchantability; }
        public String name() { return name; }
        /** The durability of a piece of type a0: the material's own number (the project states no per-type scale). */
        public int func_78046_a(int a0) { return durability; }
        public int func_78044_b(int a0) { return reduction[a0]; }
    }
}
