// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;

/** An item, a count, a damage value and an optional tag. */
public class ItemStack {
    public int field_77994_a;
    public NBTTagCompound field_77990_d;
    private Item item;
    private int damage;

    public ItemStack(Item item) { this(item, 1, 0); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.field_77994_a = count;
        this.damage = damage;
    }
    public ItemStack(Block block) { this(block, 1, 0); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int damage) { this(Item.func_150898_a(block), count, damage); }

    public Item func_77973_b() { return item; }
    public int func_77960_j() { return damage; }
    public void func_77964_b(int value) { damage = value; }
    public boolean func_77942_o() { return field_77990_d != null; }
    public NBTTagCompound func_77978_p() { return field_77990_d; }
    public void func_77982_d(NBTTagCompound tag) { field_77990_d = tag; }
    public boolean func_77969_a(ItemStack other) { return other != null && item == other.item && damage == other.damage; }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, damage);
        if (field_77990_d != null) copy.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return copy;
    }

    public ItemStack func_77979_a(int amount) {
        ItemStack split = new ItemStack(item, amount, damage);
        if (field_77990_d != null) split.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        field_77994_a -= amount;
        return split;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        return a.field_77990_d == null ? b.field_77990_d == null : a.field_77990_d.equals(b.field_77990_d);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        return a.field_77994_a == b.field_77994_a && a.func_77969_a(b) && func_77970_a(a, b);
    }
    public void func_77972_a(int a0, Object a1) { }
    public int func_77976_d() { return item == null ? 64 : item.func_77639_j(); }
    public double func_77958_k() { return 0D; }
    public void func_77966_a(net.minecraft.enchantment.Enchantment a0, int a1) { }
    public boolean func_82839_y() { return false; }
    public Object func_82836_z() { return null; }
    public double func_77988_m() { return 0D; }
    public boolean func_77962_s() { return false; }
    public boolean func_82837_s() { return false; }
    public String func_82833_r() { return null; }
    public java.util.List<String> func_82840_a(net.minecraft.entity.player.EntityPlayer a0, boolean a1) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add(func_82833_r());
        if (item != null) item.func_77624_a(this, a0, lines, a1);
        return lines;
    }
    public NBTTagCompound func_77955_b(NBTTagCompound a0) {
        a0.func_74777_a("id", (short) Item.func_150891_b(item));
        a0.func_74774_a("Count", (byte) field_77994_a);
        a0.func_74777_a("Damage", (short) damage);
        if (field_77990_d != null) a0.func_74782_a("tag", field_77990_d.func_74737_b());
        return a0;
    }
    public static ItemStack func_77949_a(NBTTagCompound a0) {
        Item item = a0 == null || !a0.func_74764_b("id") ? null : Item.field_150901_e.func_148754_a(a0.func_74765_d("id"));
        if (item == null) return null;
        ItemStack stack = new ItemStack(item, a0.func_74771_c("Count"), Math.max(0, a0.func_74765_d("Damage")));
        if (a0.func_74764_b("tag")) stack.field_77990_d = a0.func_74775_l("tag");
        return stack;
    }
    public Object func_77986_q() { return null; }
    public Object func_111283_C() { return null; }
    public boolean func_77948_v() { return false; }
    public boolean func_77981_g() { return false; }
    public void func_82842_a(Object a0) { }
    public void func_151001_c(String a0) { }
    public Object func_77977_a() { return null; }
    public boolean func_77985_e() { return false; }
    public boolean func_77984_f() { return false; }
}
