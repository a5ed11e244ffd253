// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

/** The player's 36 main slots (0-8 the hotbar), 4 armour slots (after them) and the held cursor stack. */
public class InventoryPlayer implements net.minecraft.inventory.IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack cursor;

    public InventoryPlayer(EntityPlayer a0) { field_70458_d = a0; }
    /** Slots in the hotbar. */
    public static int func_70451_h() { return 9; }

    public ItemStack func_70448_g() { return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null; }
    public ItemStack func_70445_o() { return cursor; }
    public void func_70437_b(ItemStack a0) { cursor = a0; }
    public int func_70447_i() { for (int i = 0; i < field_70462_a.length; i++) if (field_70462_a[i] == null) return i; return -1; }
    public boolean func_146028_b(net.minecraft.item.Item a0) { for (ItemStack s : field_70462_a) if (s != null && s.func_77973_b() == a0) return true; return false; }
    /**
     * Returns false whenever some items are left over, even if part of the stack merged in;
     * vanilla Minecraft returns true once the size drops, and for a creative player it voids the
     * rest and returns true, which this stub never does.
     */
    public boolean func_70441_a(ItemStack a0) {
        if (a0 == null || a0.field_77994_a <= 0) return false;
        for (ItemStack s : field_70462_a) {
            if (a0.field_77994_a <= 0) break;
            if (s != null && s.func_77969_a(a0) && ItemStack.func_77970_a(s, a0) && s.func_77985_e()) {
                int move = Math.min(a0.field_77994_a, Math.min(s.func_77976_d(), func_70297_j_()) - s.field_77994_a);
                if (move > 0) { s.field_77994_a += move; a0.field_77994_a -= move; }
            }
        }
        while (a0.field_77994_a > 0) {
            int slot = func_70447_i();
            if (slot < 0) return false;
            // The whole remainder goes into one empty slot, so 100 stones become a single stack of
            // 100; vanilla Minecraft fills empty slots only up to the item's stack limit.
            field_70462_a[slot] = a0.func_77946_l();
            a0.field_77994_a = 0;
        }
        return true;
    }
    public int func_70302_i_() { return field_70462_a.length + field_70460_b.length; }
    public ItemStack func_70301_a(int a0) { return a0 < field_70462_a.length ? field_70462_a[a0] : field_70460_b[a0 - field_70462_a.length]; }
    public void func_70299_a(int a0, ItemStack a1) { if (a0 < field_70462_a.length) field_70462_a[a0] = a1; else field_70460_b[a0 - field_70462_a.length] = a1; }
    public ItemStack func_70298_a(int a0, int a1) {
        ItemStack s = func_70301_a(a0);
        if (s == null) return null;
        if (s.field_77994_a <= a1) { func_70299_a(a0, null); return s; }
        return s.func_77979_a(a1);
    }
    public ItemStack func_70304_b(int a0) { ItemStack s = func_70301_a(a0); func_70299_a(a0, null); return s; }
    public String func_145825_b() { return "container.inventory"; }
    /** Appends each stack with its "Slot": 0-35 the main slots, 100-103 the armour. */
    public net.minecraft.nbt.NBTTagList func_70442_a(net.minecraft.nbt.NBTTagList a0) {
        for (int i = 0; i < field_70462_a.length + field_70460_b.length; i++) {
            ItemStack s = i < field_70462_a.length ? field_70462_a[i] : field_70460_b[i - field_70462_a.length];
            if (s == null) continue;
            net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound();
            tag.func_74774_a("Slot", (byte) (i < field_70462_a.length ? i : 100 + i - field_70462_a.length));
            s.func_77955_b(tag);
            a0.func_74742_a(tag);
        }
        return a0;
    }
    /** Empties the slots and fills them from a list func_70442_a wrote. */
    public void func_70443_b(net.minecraft.nbt.NBTTagList a0) {
        java.util.Arrays.fill(field_70462_a, null);
        java.util.Arrays.fill(field_70460_b, null);
        for (int i = 0; i < a0.func_74745_c(); i++) {
            net.minecraft.nbt.NBTTagCompound tag = a0.func_150305_b(i);
            int slot = tag.func_74771_c("Slot") & 255;
            ItemStack s = ItemStack.func_77949_a(tag);
            if (s == null) continue;
            if (slot < field_70462_a.length) field_70462_a[slot] = s;
            else if (slot >= 100 && slot - 100 < field_70460_b.length) field_70460_b[slot - 100] = s;
        }
    }
    /** Whether the block drops its items for the held item: it needs no tool, or the item can harvest it. */
    public boolean func_146025_b(net.minecraft.block.Block a0) { ItemStack s = func_70448_g(); return a0.func_149688_o().func_76229_l() || s != null && s.func_77973_b().func_150897_b(a0); }
    /** Takes one of the item from the first stack of it; false when there is none. */
    public boolean func_146026_a(net.minecraft.item.Item a0) {
        for (int i = 0; i < field_70462_a.length; i++) if (field_70462_a[i] != null && field_70462_a[i].func_77973_b() == a0) { if (--field_70462_a[i].field_77994_a <= 0) field_70462_a[i] = null; return true; }
        return false;
    }
}
