// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** A book holding stored enchantments in its "StoredEnchantments" list. */
public class ItemEnchantedBook extends Item {
    public void func_92115_a(ItemStack a0, net.minecraft.enchantment.EnchantmentData a1) {
        if (a0.func_77978_p() == null) a0.func_77982_d(new net.minecraft.nbt.NBTTagCompound());
        net.minecraft.nbt.NBTTagCompound tag = a0.func_77978_p();
        if (!tag.func_150297_b("StoredEnchantments", 9)) tag.func_74782_a("StoredEnchantments", new net.minecraft.nbt.NBTTagList());
        net.minecraft.nbt.NBTTagList list = tag.func_150295_c("StoredEnchantments", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            net.minecraft.nbt.NBTTagCompound e = list.func_150305_b(i);
            if (e.func_74765_d("id") == a1.field_76302_b.field_77352_x) {
                if (e.func_74765_d("lvl") < a1.field_76303_c) e.func_74777_a("lvl", (short) a1.field_76303_c);
                return;
            }
        }
        net.minecraft.nbt.NBTTagCompound e = new net.minecraft.nbt.NBTTagCompound();
        e.func_74777_a("id", (short) a1.field_76302_b.field_77352_x);
        e.func_74777_a("lvl", (short) a1.field_76303_c);
        list.func_74742_a(e);
    }
    public ItemStack func_92111_a(net.minecraft.enchantment.EnchantmentData a0) { ItemStack s = new ItemStack(this); func_92115_a(s, a0); return s; }
}
