// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class Enchantment {
    public static Object field_77342_w;
    public static Enchantment[] field_77331_b = new Enchantment[256];
    public int field_77352_x;

    public static boolean field_77349_p;
    public static boolean field_77348_q;
    public static Object field_77346_s;
    public static Object field_77338_j;
    public static Object field_77332_c;
    public boolean isAllowedOnBooks() { return false; }
    public boolean func_92089_a(net.minecraft.item.ItemStack a0) { return false; }
    public Object func_77320_a() { return null; }
    public double func_77319_d() { return 0D; }
    public double func_77325_b() { return 0D; }
    public boolean func_77321_a(int a0) { return false; }
    public double func_77317_b(int a0) { return 0D; }
    public boolean func_77326_a(net.minecraft.enchantment.Enchantment a0) { return false; }
}
