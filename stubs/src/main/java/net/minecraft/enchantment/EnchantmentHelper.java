// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

public class EnchantmentHelper {
    /** The level stored for the enchantment id in the stack's "ench" list, or 0. */
    public static int func_77506_a(int a0, net.minecraft.item.ItemStack a1) {
        net.minecraft.nbt.NBTTagCompound tag = a1 == null ? null : a1.func_77978_p();
        if (tag == null) return 0;
        net.minecraft.nbt.NBTTagList list = tag.func_150295_c("ench", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
            if (list.func_150305_b(i).func_74765_d("id") == a0) return list.func_150305_b(i).func_74765_d("lvl");
        return 0;
    }

    public static Object func_77504_a(java.util.Random a0, net.minecraft.item.ItemStack a1, int a2) { return null; }
    public static int func_151386_g(net.minecraft.entity.player.EntityPlayer a0) { return 0; }
    public static void func_151385_b(net.minecraft.entity.EntityLivingBase a0, net.minecraft.entity.Entity a1) { }
    public static boolean func_77502_d(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public static Object func_77512_a(Object a0, net.minecraft.entity.passive.EntityPig a1) { return null; }
}
