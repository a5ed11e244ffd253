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

    /** Enchants the stack at level a2; the enchanting tables are not rebuilt here, so it stays as it is. */
    public static net.minecraft.item.ItemStack func_77504_a(java.util.Random a0, net.minecraft.item.ItemStack a1, int a2) { return a1; }
    /** The luck-of-the-sea level of the held item: the stand-ins define no such enchantment, so 0. */
    public static int func_151386_g(net.minecraft.entity.player.EntityPlayer a0) { return 0; }
    public static void func_151385_b(net.minecraft.entity.EntityLivingBase a0, net.minecraft.entity.Entity a1) { }
    /** Whether the held item has Silk Touch. */
    public static boolean func_77502_d(net.minecraft.entity.player.EntityPlayer a0) { return func_77506_a(Enchantment.field_77348_q.field_77352_x, a0.func_70694_bm()) > 0; }
    /** The held item's Fortune level. */
    public static int func_77517_e(net.minecraft.entity.player.EntityPlayer a0) { return func_77506_a(Enchantment.field_77346_s.field_77352_x, a0.func_70694_bm()); }
    /** The extra melee damage of the attacker's held item's enchantments against the target. */
    public static float func_77512_a(net.minecraft.entity.EntityLivingBase a0, net.minecraft.entity.EntityLivingBase a1) {
        net.minecraft.nbt.NBTTagList list = a0.func_70694_bm() == null ? null : a0.func_70694_bm().func_77986_q();
        float sum = 0.0F;
        if (list != null) for (int i = 0; i < list.func_74745_c(); i++) {
            Enchantment e = Enchantment.field_77331_b[list.func_150305_b(i).func_74765_d("id") & 255];
            if (e != null) sum += e.func_152376_a(list.func_150305_b(i).func_74765_d("lvl"), a1.func_70668_bt());
        }
        return sum;
    }
    /** Thorns-like effects of the user's armour on the attacker: vanilla enchantment effects are not rebuilt here. */ public static void func_151384_a(net.minecraft.entity.EntityLivingBase a0, net.minecraft.entity.Entity a1) { }
    /** The protection of the stacks against the damage: the sum of their protection enchantment levels. */ public static int func_77508_a(net.minecraft.item.ItemStack[] a0, net.minecraft.util.DamageSource a1) { int sum = 0; if (a0 != null) for (net.minecraft.item.ItemStack s : a0) sum += func_77506_a(net.minecraft.enchantment.Enchantment.field_77332_c.field_77352_x, s); return sum; }
}
