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
    /**
     * A negative damage is kept here, while Minecraft raises it to 0; func_77964_b keeps it too.
     */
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
    /** Wears the stack by a0 points; at more than its durability it loses one item and is made whole again. */
    public void func_77961_a(net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.player.EntityPlayer player) { if (item != null) item.func_77644_a(this, target, player); }
    /**
     * Adds every point straight to the damage, while Minecraft goes through func_96631_a, where
     * Unbreaking can cancel points.
     */
    public void func_77972_a(int a0, net.minecraft.entity.EntityLivingBase a1) {
        if (!func_77984_f()) return;
        if (a1 instanceof net.minecraft.entity.player.EntityPlayer && ((net.minecraft.entity.player.EntityPlayer) a1).field_71075_bZ.field_75098_d) return;
        damage += a0;
        if (damage > func_77958_k()) { field_77994_a--; if (field_77994_a < 0) field_77994_a = 0; damage = 0; }
    }
    public int func_77976_d() { return item == null ? 64 : item.func_77639_j(); }
    public net.minecraft.util.IIcon func_77954_c() { return item == null ? null : item.func_77617_a(damage); }
    public static ItemStack func_77944_b(ItemStack a0) { return a0 == null ? null : a0.func_77946_l(); }
    /** Ticks the item while it sits in an inventory slot. */
    public void func_77945_a(net.minecraft.world.World a0, net.minecraft.entity.Entity a1, int a2, boolean a3) { if (item != null) item.func_77663_a(this, a0, a1, a2, a3); }
    public int func_77958_k() { return item == null ? 0 : item.func_77612_l(); }
    public void func_77966_a(net.minecraft.enchantment.Enchantment a0, int a1) {
        if (field_77990_d == null) field_77990_d = new NBTTagCompound();
        if (!field_77990_d.func_150297_b("ench", 9)) field_77990_d.func_74782_a("ench", new net.minecraft.nbt.NBTTagList());
        NBTTagCompound e = new NBTTagCompound();
        e.func_74777_a("id", (short) a0.field_77352_x);
        e.func_74777_a("lvl", (short) a1);
        field_77990_d.func_150295_c("ench", 10).func_74742_a(e);
    }
    private net.minecraft.entity.item.EntityItemFrame itemFrame;
    public boolean func_82839_y() { return itemFrame != null; }
    public net.minecraft.entity.item.EntityItemFrame func_82836_z() { return itemFrame; }
    public int func_77988_m() { return item == null ? 0 : item.func_77626_a(this); }
    /**
     * Goes by the enchantment list alone, while Minecraft asks the item, so some unenchanted items
     * glint there.
     */
    public boolean func_77962_s() { return func_77948_v(); }
    public boolean func_82837_s() { return field_77990_d != null && field_77990_d.func_74775_l("display").func_150297_b("Name", 8); }
    public String func_82833_r() { return func_82837_s() ? field_77990_d.func_74775_l("display").func_74779_i("Name") : item == null ? "" : item.func_77653_i(this); }
    /**
     * Minecraft also adds enchantments, lore, attribute modifiers and, on advanced tooltips, the
     * id and durability.
     */
    public java.util.List<String> func_82840_a(net.minecraft.entity.player.EntityPlayer a0, boolean a1) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add(func_82833_r());
        if (item != null) item.func_77624_a(this, a0, lines, a1);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, a0, lines));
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
    /**
     * Null when the tag has no ench list, while Minecraft gives an empty list then.
     */
    public net.minecraft.nbt.NBTTagList func_77986_q() { return field_77990_d == null ? null : field_77990_d.func_150297_b("ench", 9) ? field_77990_d.func_150295_c("ench", 10) : null; }
    /**
     * The stack's own AttributeModifiers tag is ignored here, unlike Minecraft, which uses it
     * ahead of the item's modifiers.
     */
    public com.google.common.collect.Multimap func_111283_C() { return item == null ? com.google.common.collect.HashMultimap.create() : item.func_111205_h(); }
    public boolean func_77948_v() { return func_77986_q() != null; }
    public boolean func_77981_g() { return item != null && item.func_77614_k(); }
    public void func_82842_a(net.minecraft.entity.item.EntityItemFrame a0) { itemFrame = a0; }
    public ItemStack func_151001_c(String a0) {
        if (field_77990_d == null) field_77990_d = new NBTTagCompound();
        if (!field_77990_d.func_150297_b("display", 10)) field_77990_d.func_74782_a("display", new NBTTagCompound());
        field_77990_d.func_74775_l("display").func_74778_a("Name", a0);
        return this;
    }
    public String func_77977_a() { return item == null ? "" : item.func_77667_c(this); }
    public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || damage == 0); }
    /**
     * Ignores the Unbreakable tag that Minecraft checks, and rules out items with subtypes, which
     * Minecraft does not.
     */
    public boolean func_77984_f() { return item != null && item.func_77612_l() > 0 && !item.func_77614_k(); }
    public EnumAction func_77975_n() { return item == null ? EnumAction.none : item.func_77661_b(this); }
    /** Wears the stack by a0 points; true when it wore out. */ public boolean func_96631_a(int a0, java.util.Random a1) { if (!func_77984_f()) return false; damage += a0; return damage > func_77958_k(); }
    public boolean func_111282_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.entity.EntityLivingBase a1) { return item != null && item.func_111207_a(this, a0, a1); }
    /** Uses the item on a block; on the server Forge hears of the blocks it places. */
    public boolean func_77943_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.world.World a1, int a2, int a3, int a4, int a5, float a6, float a7, float a8) {
        return a1.field_72995_K ? item.func_77648_a(this, a0, a1, a2, a3, a4, a5, a6, a7, a8) : net.minecraftforge.common.ForgeHooks.onPlaceItemIntoWorld(this, a0, a1, a2, a3, a4, a5, a6, a7, a8);
    }
}
