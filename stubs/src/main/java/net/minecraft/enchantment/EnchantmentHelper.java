// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnchantmentHelper {
    public static Object func_77504_a(java.util.Random a0, net.minecraft.item.ItemStack a1, int a2) { return null; }
    public static int func_151386_g(net.minecraft.entity.player.EntityPlayer a0) { return 0; }
    public static void func_151385_b(net.minecraft.entity.EntityLivingBase a0, net.minecraft.entity.Entity a1) { }
    public static boolean func_77502_d(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public static Object func_77512_a(Object a0, net.minecraft.entity.passive.EntityPig a1) { return null; }
}
